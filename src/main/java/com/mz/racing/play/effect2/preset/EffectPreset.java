package com.mz.racing.play.effect2.preset;

import android.util.Xml;

import com.mz.racing.play.Race;
import com.mz.racing.play.effect2.config.EffectConfig;
import com.mz.racing.play.effect2.config.EffectGroupConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * A named effect group read from one file of the "particle" asset folder.
 *
 * File format (XML):
 *   <effect duration="0" poolSize="2">
 *     <player effectType="star" objectName="huohua01" duration="0.5" alphaStart="255" alphaEnd="0" .../>
 *     ...
 *   </effect>
 * effect: duration = group seconds (0 = until every player is done), poolSize = groups built in
 * advance. player: one EffectPlayer each; every attribute is an EffectConfig value named like its
 * getter without get/is (see EffectConfig.set). Values left out keep their defaults.
 */
public class EffectPreset extends EffectGroupConfig {
	private String name;
	private int poolSize = 0;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public void load(String filename, Race race) {
		try {
			InputStream in = race.getGameContext().getContext().getAssets().open(filename);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("effect".equals(parser.getName())) {
						String value = parser.getAttributeValue(null, "duration");
						if (value != null) {
							duration = Float.parseFloat(value);
						}
						value = parser.getAttributeValue(null, "poolSize");
						if (value != null) {
							poolSize = Integer.parseInt(value);
						}
					} else if ("player".equals(parser.getName())) {
						EffectConfig config = new EffectConfig();
						config.setName(name);
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							config.set(parser.getAttributeName(i), parser.getAttributeValue(i));
						}
						effectConfigs.add(config);
					}
				}
				eventType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("particle file " + filename, e);
		}
	}
}
