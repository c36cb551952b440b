package com.torrilin.frames.data;

/**
 * A frame that ships with the app; the element type of AFApp's lists. Nothing reads its members yet.
 */
public class LocalFrameData {
}
