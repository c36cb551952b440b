/*
 * Gives access to the app configuration and to several lists of local frame data.
 */
package com.torrilin.frames;

import com.torrilin.frames.data.LocalFrameData;

import java.util.ArrayList;

public interface AFApp {

	public AFConf GetConf();
	public ArrayList<LocalFrameData> GetLocalFrames();
	public ArrayList<LocalFrameData> GetLocalGrids();
	public ArrayList<LocalFrameData> GetLocalPins();
	
	public ArrayList<LocalFrameData> GetMultFrames();
}
