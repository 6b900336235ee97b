/*
 * Holds up to 30 device entries for the whole app in memory and keeps them in the private shared
 * preferences file "perference". onCreate calls init, which builds the array and fills each slot
 * from keys made of a field name plus the slot index. Callers then edit slots, mark one as default
 * or remove one, and must call writeini to store the changes. The mode value is only kept here for
 * other code to read and set.
 */
package com.velvara.netsdk;

import android.app.Application;
import android.content.SharedPreferences;

public class myapp extends Application {

	/**
	 * Fixed slot count; it sizes the array and bounds every loop, so key suffixes run from 0 to
	 * 29.
	 */
	private int totalpages = 30;
	/**
	 * One stored entry; currpage is its slot index and totalpage the slot count, both set by
	 * ReadInfo and never moved by removedevice.
	 */
	public class DeviceInfo {
		public int currpage;
		public int totalpage;
		public String hostname;     
	    public String hostnameshort;  
	    public String videoIp;  
	    public String videotcpport;  
	    public String loginid;  
	    public String loginps;  
	    public String smartip;  
	    public String smartudpport;  
	    public String smartid;  
	    public String smartsc1;    
	    public String smartsc2;    
	    public String smartsc3;    
	    public String smartsc4;
	    public int isdefault;
	}
	public int getPages(){
		return totalpages;
	}
	private int mode;
	public int getMode(){
		return mode;
	}
	public void setMode(int smode){
		mode = smode;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}
	/**
	 * Until this runs mydevice is null, so every other method here depends on onCreate having
	 * called it.
	 */
	public void init(){
		mydevice = new DeviceInfo[totalpages];
		ReadInfo();
	}
	public DeviceInfo[] mydevice ;
	public void ReadInfo(){
		
		SharedPreferences  share = getSharedPreferences("perference", MODE_PRIVATE);
		for(int i=0; i<totalpages; i++){
			mydevice[i] = new DeviceInfo();
			mydevice[i].currpage = i;
			mydevice[i].totalpage =  totalpages;
			// Keys are the field name with the slot index appended, e.g. slot 3's hostname is
			// under "hostname3"; a missing key reads as "" (or 0 for isdefault).
			mydevice[i].hostname = share.getString("hostname"+Integer.toString(i), "");
			mydevice[i].hostnameshort = share.getString("hostnameshort"+Integer.toString(i), "");
			mydevice[i].videoIp = share.getString("videoIp"+Integer.toString(i), "");
			mydevice[i].videotcpport = share.getString("videotcpport"+Integer.toString(i), ""); 
			mydevice[i].loginid = share.getString("loginid"+Integer.toString(i), "");
			mydevice[i].loginps = share.getString("loginps"+Integer.toString(i), "");
			mydevice[i].smartip = share.getString("smartip"+Integer.toString(i), "");
			mydevice[i].smartudpport = share.getString("smartudpport"+Integer.toString(i), "");
			mydevice[i].smartid = share.getString("smartid"+Integer.toString(i), "");
			mydevice[i].smartsc1 = share.getString("smartsc1"+Integer.toString(i), "");
			mydevice[i].smartsc2 = share.getString("smartsc2"+Integer.toString(i), "");
			mydevice[i].smartsc3 = share.getString("smartsc3"+Integer.toString(i), "");
			mydevice[i].smartsc4 = share.getString("smartsc4"+Integer.toString(i), "");
			mydevice[i].isdefault = share.getInt("isdefault"+Integer.toString(i), 0);
		}
		
	}
	/**
	 * With select true every mark is cleared first, so only currpage stays marked; with false only
	 * currpage's mark is cleared. currpage must be 0 to 29.
	 */
	public void selectDefault(int currpage,boolean select ){
		if(select){
			for(int i=0; i<totalpages; i++){
				mydevice[i].isdefault = 0 ;
			}
			mydevice[currpage].isdefault = 1 ;
		}else{
			mydevice[currpage].isdefault = 0 ;
		}
	}
	/**
	 * Blanks every field of the slot, including the default mark, then moves each following slot
	 * down one place and blanks the last slot.
	 */
	public void removedevice(int currpage ){
		mydevice[currpage].hostname  = ""  ;
		mydevice[currpage].hostnameshort  = ""  ;
		mydevice[currpage].videoIp   = ""  ;
		mydevice[currpage].videotcpport  = ""  ;
		mydevice[currpage].loginid   = ""  ;
		mydevice[currpage].loginps   = ""  ;
		mydevice[currpage].smartip  = ""  ;
		mydevice[currpage].smartudpport  = ""  ;
		mydevice[currpage].smartid   = ""  ;
		mydevice[currpage].smartsc1  = ""  ;
		mydevice[currpage].smartsc2  = ""  ;
		mydevice[currpage].smartsc3  = ""  ;
		mydevice[currpage].smartsc4  = ""  ;
		mydevice[currpage].isdefault =  0 ;
		// Example with currpage 2: slots 3 to 29 copy down into 2 to 28, then the call on slot 29
		// blanks it; for slot 29 this test is false, which ends the recursion.
		if( currpage+1 != totalpages){
			for(int i=currpage; i<totalpages-1; i++){
				mydevice[i].hostname  =  mydevice[i+1].hostname   ;
				mydevice[i].videoIp =  mydevice[i+1].videoIp   ;
				mydevice[i].videotcpport =  mydevice[i+1].videotcpport   ;
				mydevice[i].loginid =  mydevice[i+1].loginid   ;
				mydevice[i].loginps =  mydevice[i+1].loginps   ;
				mydevice[i].smartip =  mydevice[i+1].smartip  ;
				mydevice[i].smartudpport =  mydevice[i+1].smartudpport   ;
				mydevice[i].smartid =  mydevice[i+1].smartid   ;
				mydevice[i].smartsc1 =  mydevice[i+1].smartsc1  ;
				mydevice[i].smartsc2 =  mydevice[i+1].smartsc2  ;
				mydevice[i].smartsc3 =  mydevice[i+1].smartsc3  ;
				mydevice[i].smartsc4  = mydevice[i+1].smartsc4  ;
				mydevice[i].isdefault =  mydevice[i+1].isdefault ;
				mydevice[i].hostnameshort =  mydevice[i+1].hostnameshort ;
			}
			removedevice(totalpages-1);
		}

	}
	/**
	 * Writes all 30 slots under the same keys ReadInfo reads; commit saves synchronously.
	 */
	public void writeini(){
		SharedPreferences  share = getSharedPreferences("perference", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();//获取编辑器
		for(int i=0; i<totalpages; i++){
			editor.putString("hostname"+Integer.toString(i), mydevice[i].hostname) ;
			editor.putString("hostnameshort"+Integer.toString(i), mydevice[i].hostnameshort) ;
			editor.putString("videoIp"+Integer.toString(i), mydevice[i].videoIp) ;
			editor.putString("videotcpport"+Integer.toString(i), mydevice[i].videotcpport) ;
			editor.putString("loginid"+Integer.toString(i), mydevice[i].loginid) ;
			editor.putString("loginps"+Integer.toString(i), mydevice[i].loginps) ;
			editor.putString("smartip"+Integer.toString(i), mydevice[i].smartip) ;
			editor.putString("smartudpport"+Integer.toString(i), mydevice[i].smartudpport) ;
			editor.putString("smartid"+Integer.toString(i), mydevice[i].smartid) ;
			editor.putString("smartsc1"+Integer.toString(i), mydevice[i].smartsc1) ;
			editor.putString("smartsc2"+Integer.toString(i), mydevice[i].smartsc2) ;
			editor.putString("smartsc3"+Integer.toString(i), mydevice[i].smartsc3) ;
			editor.putString("smartsc4"+Integer.toString(i), mydevice[i].smartsc4) ;
			editor.putInt("isdefault"+Integer.toString(i), mydevice[i].isdefault) ;
		}
		editor.commit();//提交修改
	}
	
	/**
	 * Returns the first slot marked 1, or 0 when none is, so slot 0 is also the result with no
	 * default set.
	 */
	public int getDefault(){
		int result = 0;
		for(int i=0; i<totalpages; i++){
			if(mydevice[i].isdefault ==1){
				result = i ;
				break ;
			}
		}
		return result ;
		
	}
	
	/**
	 * A slot counts as free when its hostname is empty or null. When every slot is taken, it
	 * returns -1.
	 */
	public int getbynull(){
		int result = -1;
		for(int i=0; i<totalpages; i++){
			// The equals call on the literal does not throw on a null hostname, and the first free
			// slot from the start wins.
			if("".equals(mydevice[i].hostname) || mydevice[i].hostname == null){
				result = i ;
				break ;
			}
		}
		return result ;
		
	}
	
}
