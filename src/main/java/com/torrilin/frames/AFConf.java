package com.torrilin.frames;

/**
 * Holds app-wide settings as public mutable fields with no checks.
 */
public class AFConf {

	public int AppName;
	public String AppNameNoSpace;
	public String FacebookId;
	public String MyAdId;
	public String AppHttpUrl;
	public String AppUrl;
	public String AppId;
	public int AppIcon;
	public String CacheDir;
	public String RootUrl;
	public String TmpDir;
	
	public String ContentDir;
	
	public int launchType;
	public String ShareMsg;
	
	public int Cat;
	
	/**
	 * Defaults to two columns unless a caller assigns another value.
	 */
	public int colNum=2;
	public AFConf(){
		
	}
}
