package com.torrilin.network;

import java.util.ArrayList;

/**
 * Turns the body of a server answer into items.
 */
public interface AFParser {

	public ArrayList<AFData> parse(String content) throws Exception;
}
