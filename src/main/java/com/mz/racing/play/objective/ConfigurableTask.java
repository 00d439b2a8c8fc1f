/*
 * Contract for tasks that read their settings from the attributes of an XML element.
 */
package com.mz.racing.play.objective;

import org.xmlpull.v1.XmlPullParser;

public interface ConfigurableTask
{
	public void parseAttributes(XmlPullParser parser);
}
