/*
 * Reads the game's XML configuration resource and turns its elements into typed records: camera
 * parameters, control tuning, AI profiles, cars, persons, NPCs, civilians, the big car and the
 * police car. The constructor opens the document once through loadConfigDocument and hands the
 * same reader to each parse method in a fixed order. It stores each result in a field that the
 * getters at the end return directly. Most parsers either take the first matching element or walk
 * every match, read named attributes and convert them with the standard parse methods, so a
 * malformed number throws NumberFormatException out of the constructor.
 */
package com.mz.racing.play.data;

import android.content.Context;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameConfig {
	/**
	 * Static, so it is shared by every instance; it is set only after a full parse has finished
	 * without throwing.
	 */
	private static boolean initialized = false;
	
	private ItemArray personSet;
	private CarSet carSet;
	private Npc[] npcs;
	private BaseRecord[] civilians;
	private TrackRecord police;
	private BigCar bigCar;
	private CameraSet cameraSet;
	
	private ControlConfig control;
	private SceneBuilder[] aiProfiles;
	
	public GameConfig(Context context) {
		// A new instance starts with all these fields null, so this block runs every time the
		// constructor runs; the static flag only records that a parse has completed at least once.
		if(!initialized || cameraSet == null || control == null || aiProfiles == null || carSet == null) {
			Logger.log("init ext config!");
            // One reader is shared by all the parse calls below, so the document is opened and
            // read once per construction.
            XmlResourceReader rr = loadConfigDocument(context);
            cameraSet = parseCameraSet(rr);
            control = parseControl(rr);
            aiProfiles = parseAiProfiles(rr);
            // parseCars reads Init.cars by car index, so that list must be filled before
            // this constructor runs.
            carSet = new CarSet(parseCars(rr));
            personSet = new ItemArray(parsePersons(rr));
            npcs = parseNpcs(rr);
            civilians = parseCivilians(rr);
            bigCar = parseBigCar(rr);
            police = parsePolice(rr);
            // Set last, so it becomes true only when every parse call above has returned normally.
            initialized = true;
		}
	}
	
	/**
	 * Loads the configuration document.
	 * 
	 * @param context the context used to open the resource
	 * 
	 * @return a new XmlResourceReader object
	 */
	private static XmlResourceReader loadConfigDocument(Context context) {
		// The logical resource name resolves to a path plus an offset, and the stream is opened at
		// that offset.
		ResourceRef resRef = Res.getRef("config/config.xml");
		InputStream in = Res.open(context, resRef.path, resRef.offset);
        XmlResourceReader rr = new XmlResourceReader(in);
        try {
			// A failure to close is only printed; the reader built from the stream is still
			// returned.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return rr;
	}
	
	/**
	 * Parses camera parameters from an element in a resource document.
	 * 
	 * @param rr the XmlResourceReader to use for parsing
	 * @param elementName the element to parse
	 * 
	 * @return a CameraParams object
	 */
	private static CameraParams parseCameraParams(XmlResourceReader rr, String elementName) {
        NodeList nl = rr.getNodes(elementName);
        // Only the first matching element is read; any later elements with the same name are
        // ignored.
        NamedNodeMap nnm = nl.item(0).getAttributes();
        
        String sHeadingOffset = rr.getAttribute(nnm, "headingOffset", true);
        String sUpOffset = rr.getAttribute(nnm, "upOffset", true);
        String sFov = rr.getAttribute(nnm, "fov", true);
        String sLookAhead = rr.getAttribute(nnm, "lookAhead", true);
        String sAutoHorizenOffset = rr.getAttribute(nnm, "autoHorizenOffset", true);
        String sAutoVerticalUpOffset = rr.getAttribute(nnm, "autoVerticalUpOffset", true);
        String sAutoVerticalDownOffset = rr.getAttribute(nnm, "autoVerticalDownOffset", true);
        
        // Every camera value is required and parsed as a float, so text like "1.5" works and an
        // empty or non-numeric value throws.
        float headingOffset = Float.parseFloat(sHeadingOffset);
        float upOffset = Float.parseFloat(sUpOffset);
        float fov = Float.parseFloat(sFov);
        float lookAhead = Float.parseFloat(sLookAhead);
        float autoHorizenOffset = Float.parseFloat(sAutoHorizenOffset);
        float autoVerticalUpOffset = Float.parseFloat(sAutoVerticalUpOffset);
        float autoVerticalDownOffset = Float.parseFloat(sAutoVerticalDownOffset);
        
        // The constructor takes upOffset before headingOffset, the reverse of the order they are
        // read above, so keep the argument order when adding parameters.
        return new CameraParams(upOffset, headingOffset, fov, lookAhead, autoHorizenOffset, autoVerticalUpOffset, autoVerticalDownOffset);
	}
	
	/**
	 * Parses a CameraSet object from the configuration document.
	 * 
	 * @param rr the XmlResourceReader to use for parsing
	 * 
	 * @return a CameraSet object
	 */
	private static CameraSet parseCameraSet(XmlResourceReader rr) {
        CameraParams main = parseCameraParams(rr, "camera");
        CameraSet cs = new CameraSet();
        // The set gets exactly one entry, under the key "main", built from the camera element.
        cs.put("main", main);
        return cs;
	}
	
    /**
     * Each person is stored at the slot given by its id attribute, not in document order, so the
     * ids must cover 0 to count-1. Three person elements with ids 2, 0, 1 fill the slots in that
     * order.
     */
    private CarSkinData[] parsePersons(XmlResourceReader rr) {
        NodeList nl = rr.getNodes("person");
        int len = nl.getLength();
        CarSkinData[] cars = new CarSkinData[len];
        NamedNodeMap nnm;
        for(int i = 0; i < len; i++) {
            nnm = nl.item(i).getAttributes();
            int id = Integer.parseInt(rr.getAttribute(nnm, "id", true));
            String name = rr.getAttribute(nnm, "name", true);
            String model = rr.getAttribute(nnm, "model", true);
            String texture = rr.getAttribute(nnm, "texture", false);

            // A repeated id overwrites the earlier entry and leaves some slot null: ids 0, 2, 2
            // leave slot 1 empty. An id of 3 or more with three elements throws
            // ArrayIndexOutOfBoundsException.
            cars[id] = new CarSkinData(id, name, model, texture);
        }
        return cars;
    }

	/**
	 * Civilians keep document order, unlike persons, and every attribute here is required; hp is
	 * parsed as a float, not an int.
	 */
	private static BaseRecord[] parseCivilians(XmlResourceReader rr) {
		NodeList nl = rr.getNodes("civil");
        int len = nl.getLength();
        BaseRecord[] civilians = new BaseRecord[len];
        NamedNodeMap nnm;
        for(int i = 0; i < len; i++) {
            nnm = nl.item(i).getAttributes();
            String key = rr.getAttribute(nnm, "key", true);
            String modelName = rr.getAttribute(nnm, "model", true);
            String texName = rr.getAttribute(nnm, "texture", true);
            float acc = Float.parseFloat(rr.getAttribute(nnm, "acc", true));
            float speed = Float.parseFloat(rr.getAttribute(nnm, "speed", true));
            float hp = Float.parseFloat(rr.getAttribute(nnm, "hp", true));
            civilians[i] = new BaseRecord(key, modelName, texName, acc, speed, hp);
        }
        return civilians;
	}

	private static BigCar parseBigCar(XmlResourceReader rr) {
		NodeList nl = rr.getNodes("bigcar");
		// The big car is treated as optional: when the reader returns no node list, the getter
		// later returns null instead of a record.
		if(nl == null)
			return null;
		NamedNodeMap nnm = nl.item(0).getAttributes();
		String key = rr.getAttribute(nnm, "key", true);
		String model = rr.getAttribute(nnm, "model", true);
		String texture = rr.getAttribute(nnm, "texture", true);
		// Here hp and both gold counts are integers, while the two speeds are floats.
		int hp = Integer.parseInt(rr.getAttribute(nnm, "hp", true));
		int gold_num = Integer.parseInt(rr.getAttribute(nnm, "gold_num", true));
		int final_gold_num = Integer.parseInt(rr.getAttribute(nnm, "final_gold_num", true));
		float maxSpeed = Float.parseFloat(rr.getAttribute(nnm, "maxSpeed", true));
		float normalSpeed = Float.parseFloat(rr.getAttribute(nnm, "normalSpeed", true));
		
		// The constructor takes the speeds before the gold counts, a different order from the
		// reads above.
		return new BigCar(key, model, texture, hp, maxSpeed, normalSpeed, gold_num, final_gold_num);
	}

	/**
	 * Only the first police element is used; the method returns null when the reader gives no node
	 * list for it.
	 */
	private TrackRecord parsePolice(XmlResourceReader rr) {
        NodeList rieNodes = rr.getNodes("police");
        if (rieNodes != null) {
            NodeList childNodes;
            Node rieNode = rieNodes.item(0);
            NamedNodeMap nnm = rieNode.getAttributes();
            /**
             * 基本变量
             */
            String key = rr.getAttribute(nnm, "key", true);
            String modelName = rr.getAttribute(nnm, "model", true);
            String textureName = rr.getAttribute(nnm, "texture", true);
            //加速度
            float acc = Float.parseFloat(rr.getAttribute(nnm, "acc", true));
            //最大速度
            float speed = Float.parseFloat(rr.getAttribute(nnm, "speed", true));
            //追踪半径
            int radius = Integer.parseInt(rr.getAttribute(nnm, "radius", true));
            //未停车前钻出脖子时间
            long stickNeckOut = Long.parseLong(rr.getAttribute(nnm, "stickNeckOut", true));
            //停车后安全时间
            long securityTime = Long.parseLong(rr.getAttribute(nnm, "securityTime", true));
            //追踪时间
            long duration = Long.parseLong(rr.getAttribute(nnm, "duration", true));
            //压制时间
            long suppress = Long.parseLong(rr.getAttribute(nnm, "suppress", true));
            //逃离距离
            long escape = Long.parseLong(rr.getAttribute(nnm, "escape", true));
            int health = Integer.parseInt(rr.getAttribute(nnm, "health", true));

            /**
             * 车胎
             */
            PartInfo[] tires = new PartInfo[2];
            // Each tire child is stored at its tireId, so the ids must be 0 or 1. A tireId of 2
            // throws ArrayIndexOutOfBoundsException, and a repeated id overwrites the earlier
            // tire.
            childNodes = rieNode.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                // getChildNodes also returns text nodes such as whitespace, so the name check
                // keeps only tire elements.
                if ("tire".equals(node.getNodeName())) {
                    nnm = node.getAttributes();
                    PartInfo attribute = new PartInfo(new CarAttribute());
                    attribute.id = Integer.parseInt(rr.getAttribute(nnm, "tireId", true));
                    attribute.model = rr.getAttribute(nnm, "tireModel", true);
                    attribute.name = rr.getAttribute(nnm, "tireName", true);
                    attribute.boneName = rr.getAttribute(nnm, "boneName", true);
                    tires[attribute.id] = attribute;
                }
            }
            // Both tire slots must be filled before the record is built; a police element with
            // only one tire child fails here.
            AssertUtil.notNull(tires[0]);
            AssertUtil.notNull(tires[1]);
            return new TrackRecord(key, modelName, textureName, tires, acc, speed, radius, stickNeckOut,
                    securityTime, duration, suppress, escape, health);
        }
        return null;
    }
	
	/**
	 * NPCs keep document order and each needs a key, model and texture attribute.
	 */
	private Npc[] parseNpcs(XmlResourceReader rr) {
		  NodeList nl = rr.getNodes("npc");
	        int len = nl.getLength();
	        Npc[] npcs = new Npc[len];
	        NamedNodeMap nnm;
	        for(int i = 0; i < len; i++) {
	            nnm = nl.item(i).getAttributes();
	            String key = rr.getAttribute(nnm, "key", true);
	            String modelName = rr.getAttribute(nnm, "model", true);
	            String texName = rr.getAttribute(nnm, "texture", true);
	            npcs[i] = new Npc(key, modelName, texName);
	        }
	        return npcs;
	}
	
	/**
     * Parses all of the car records from the resource document.
     * 
     * @param rr the XmlResourceReader to use for parsing
     * 
     * @return a CarAttribute[] array of all defined cars, indexed by car index
     */
    private static CarAttribute[] parseCars(XmlResourceReader rr) {
        // The array is sized by the number of car elements, but each car is placed by its index
        // attribute. The indexes must therefore be exactly 0 to count-1 with no repeats, or a slot
        // stays null or the store throws.
        NodeList nl = rr.getNodes("car");
        int len = nl.getLength();
        CarAttribute[] cars = new CarAttribute[len];
        NamedNodeMap nnm;
        
        // One vector is created once here and passed to every car record built below.
        SimpleVector cl = SimpleVector.create();
        Logger.log("init car attributes");
        
        for(int i = 0; i < len; i++) {
            nnm = nl.item(i).getAttributes();
            int id = Integer.parseInt(rr.getAttribute(nnm, "index", true));
            // When grade is absent it defaults to the name of EGrade.D. Whatever string is used
            // must exactly match an enum constant name, because valueOf below throws
            // IllegalArgumentException otherwise.
            String grade = rr.getAttributeOrDefault(nnm, "grade", CarAttribute.EGrade.D.toString());
            String modelName = rr.getAttribute(nnm, "model", true);
            String texName = rr.getAttribute(nnm, "texture", true);
            // These counts size the tire and pipe arrays. With numOfTires 4, the tire children
            // must use tireIds 0 to 3.
            int tiresCnt = Integer.parseInt(rr.getAttribute(nnm, "numOfTires", true));
            int pipeCnt = Integer.parseInt(rr.getAttribute(nnm, "numOfPipe", true));
            float slidingFriction = Float.parseFloat(rr.getAttribute(nnm, "SlidingFriction", true));

            PartInfo[] tires = null;
            // A count of 0 leaves the array null and skips the children of that kind entirely,
            // even when tire elements are present.
            if(tiresCnt > 0) {
                tires = new PartInfo[tiresCnt];
                NodeList nodes = nl.item(i).getChildNodes();
                Node node;
                for(int j = 0; j < nodes.getLength(); j++) {
                    node = nodes.item(j);
                    if("tire".equals(node.getNodeName())) {
                        nnm = node.getAttributes();
                        PartInfo attribute = new PartInfo(new CarAttribute());
                        // tidx and attribute.id come from the same attribute, so the tire is
                        // always stored at its own id.
                        int tidx = Integer.parseInt(rr.getAttribute(nnm, "tireId", true));
                        attribute.id = Integer.parseInt(rr.getAttribute(nnm, "tireId", true));
                        attribute.model = rr.getAttribute(nnm, "tireModel", true);
                        attribute.name = rr.getAttribute(nnm, "tireName", true);
                        attribute.boneName = rr.getAttribute(nnm, "boneName", true);
                        tires[tidx] = attribute;
                    }
                }
            }

            EffectConfig[] pipes = null;
            if(pipeCnt > 0) {
                // Pipes follow the same rule as tires: with numOfPipe 2, the pipe children need
                // pipeIds 0 and 1. A higher id throws, and a missing one leaves a null slot.
                pipes = new EffectConfig[pipeCnt];
                NodeList nodes = nl.item(i).getChildNodes();
                Node node;
                for(int j = 0; j < nodes.getLength(); j++) {
                    node = nodes.item(j);
                    if("pipe".equals(node.getNodeName())) {
                        nnm = node.getAttributes();
                        // Each pipe entry gets its own fresh CarAttribute, separate from the car
                        // record built below.
                        EffectConfig eyes = new EffectConfig(new CarAttribute());
                        eyes.id = Integer.parseInt(rr.getAttribute(nnm, "pipeId", true));
                        eyes.boneName = rr.getAttribute(nnm, "boneName", true);
                        pipes[eyes.id] = eyes;
                    }
                }
            }

            // The item mount map comes from the 2D car data list rather than the XML.
            CarData carData = Init.cars.get(id);

            // Apart from the parsed values and the item map, every car gets the same literal
            // arguments here, so the XML cannot change them.
            cars[id] = new CarAttribute(id, modelName, texName,
                    0, 0, 0, cl, false,
                    0, 0, 0, 100,
                    tiresCnt, tires,
                    pipeCnt, pipes,
                    carData.itemMap, slidingFriction, -1, false);
            // The grade is assigned after construction, parsed from the string read above.
            cars[id].grade = CarAttribute.EGrade.valueOf(grade);
        }
        return cars;
    }
    
	/**
	 * Builds one SceneBuilder per ai element. Its speed children become Layer objects, and its
	 * rule children become AiRuleSet objects, each holding AiRule objects parsed from that rule's
	 * own children. The three lists are declared once outside the loops, reused, and cleared after
	 * each use.
	 */
	private static SceneBuilder[] parseAiProfiles(XmlResourceReader rr) {
		NodeList nl = rr.getNodes("ai");
        int len = nl.getLength();
        SceneBuilder[] builders = new SceneBuilder[len];
        NamedNodeMap nnm;
        List<Layer> layers = new ArrayList<Layer>();
        List<AiRuleSet> rlist = new ArrayList<AiRuleSet>();
        List<AiRule> rules = new ArrayList<AiRule>();
        
        for(int i = 0; i < len; i++) {
        	// Builders keep document order, so profile i is the i-th ai element.
        	builders[i] = new SceneBuilder();
            NodeList nodes = nl.item(i).getChildNodes();
            Node node;
            for(int j = 0; j < nodes.getLength(); j++) {
                node = nodes.item(j);
                if("speed".equals(node.getNodeName())) {
                    Layer layer = new Layer(builders[i]);
                    nnm = node.getAttributes();
                    // Only the exact text "aheadOfPlayer" makes this true; any other desc value
                    // yields false.
                    boolean aheadOfPlayer = rr.getAttribute(nnm, "desc", true).equals("aheadOfPlayer");
                    layer.setAheadOfPlayer(aheadOfPlayer);
                    int startWaypoint = Integer.parseInt(rr.getAttribute(nnm, "startWaypoint", true));
                    layer.setStartWaypoint(startWaypoint);
                    int unitWaypoint = Integer.parseInt(rr.getAttribute(nnm, "unitWaypoint", true));
                    layer.setUnitWaypoint(unitWaypoint);
                    float speedMulti = Float.parseFloat(rr.getAttribute(nnm, "speedMulti", true));
                    layer.setSpeedMulti(speedMulti);
                    int aheadWaypoint = Integer.parseInt(rr.getAttribute(nnm, "aheadWaypoint", false));
                    layer.setAheadWaypoint(aheadWaypoint);
                    layers.add(layer);
                } else if("rule".equals(node.getNodeName())) {
                    // The new rule set is tied to the current builder, and each rule parsed below
                    // is tied to this rule set.
                    AiRuleSet rset = new AiRuleSet(builders[i]);
                    NodeList snodes = node.getChildNodes();
                    for(int k = 0; k < snodes.getLength(); k++) {
                        // Reassigning node here does not disturb the outer loop, because that loop
                        // fetches nodes.item(j) afresh on every pass.
                        node = snodes.item(k);
                        // For text nodes between elements, DOM getAttributes returns null; nnm is
                        // only used inside branches whose element name matched.
                        nnm = node.getAttributes();
                        if("mav".equals(node.getNodeName())) {
                            MavRule rule = new MavRule(rset);
                            int carry = Integer.parseInt(rr.getAttribute(nnm, "carry", true));
                            rule.setCarry(carry);
                            int cooldown = Integer.parseInt(rr.getAttribute(nnm, "cooldown", true));
                            rule.setCooldown(cooldown);
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // every other value, including "yes" or "1", gives false.
                            boolean unlimit = Boolean.parseBoolean(rr.getAttribute(nnm, "unlimit", true));
                            rule.setUnlimit(unlimit);
                            boolean attackInRange = Boolean.parseBoolean(rr.getAttribute(nnm, "attackInRange", true));
                            rule.setAttackInRange(attackInRange);
                            rules.add(rule);
                        } else if("cobweb".equals(node.getNodeName())) {
                            CobwebRule rule = new CobwebRule(rset);
                            int cooldown = Integer.parseInt(rr.getAttribute(nnm, "cooldown", true));
                            rule.setCooldown(cooldown);
                            boolean attackInRange = Boolean.parseBoolean(rr.getAttribute(nnm, "attackInRange", true));
                            rule.setAttackInRange(attackInRange);
                            rules.add(rule);
                        } else if("crossbow".equals(node.getNodeName())) {
                        	  CrossbowRule rule = new CrossbowRule(rset);
                        	  int cooldown = Integer.parseInt(rr.getAttribute(nnm, "cooldown", true));
                              rule.setCooldown(cooldown);
                              boolean attackInRange = Boolean.parseBoolean(rr.getAttribute(nnm, "attackInRange", true));
                              rule.setAttackInRange(attackInRange);
                              rules.add(rule);
                        } else if("mine".equals(node.getNodeName())) {
                            MineRule rule = new MineRule(rset);
                            int carry = Integer.parseInt(rr.getAttribute(nnm, "carry", true));
                            rule.setCarry(carry);
                            int cooldown = Integer.parseInt(rr.getAttribute(nnm, "cooldown", true));
                            rule.setCooldown(cooldown);
                            int waypoint = Integer.parseInt(rr.getAttribute(nnm, "waypoint", true));
                            rule.setWaypoint(waypoint);
                            rules.add(rule);
                        } else if("shield".equals(node.getNodeName())) {
                            ShieldRule rule = new ShieldRule(rset);
                            int carry = Integer.parseInt(rr.getAttribute(nnm, "carry", true));
                            rule.setCarry(carry);
                            int cooldown = Integer.parseInt(rr.getAttribute(nnm, "cooldown", true));
                            rule.setCooldown(cooldown);
                            rules.add(rule);
                        } else if("speedup".equals(node.getNodeName())) {
                            SpeedUpRule rule = new SpeedUpRule(rset);
                            // The speedup cooldown is parsed as a long, while the mav, cobweb,
                            // crossbow, mine, shield and big rules parse theirs as an int.
                            long cooldown = Long.parseLong(rr.getAttribute(nnm, "cooldown", true));
                            rule.setCooldown(cooldown);
                            // Each of these optional attributes is applied only when the reader
                            // returns a non-null value; otherwise the matching setter is not
                            // called.
                            String strTmp = rr.getAttribute(nnm, "waypoint", false);
                            if(strTmp != null)
                                rule.setWaypoint(Integer.parseInt(strTmp));
                            strTmp = rr.getAttribute(nnm, "behindRanking", false);
                            if(strTmp != null)
                                rule.setBehindRanking(Integer.parseInt(strTmp));
                            strTmp = rr.getAttribute(nnm, "behindTime", false);
                            if(strTmp != null)
                                rule.setBehindTime(Long.parseLong(strTmp));
                            strTmp = rr.getAttribute(nnm, "desc", false);
                            if(strTmp != null)
                                rule.setDesc(strTmp);
                            strTmp = rr.getAttribute(nnm, "flag", false);
                            if(strTmp != null)
                                rule.setFlag(strTmp);
                            rules.add(rule);
                        } else if("speeddown".equals(node.getNodeName())) {
                            SpeedDownRule rule = new SpeedDownRule(rset);
                            String strTmp = rr.getAttribute(nnm, "desc", false);
                            // desc and flag are passed on even when the reader returns null for
                            // them, unlike waypoint and aheadTime.
                            rule.setDesc(strTmp);
                            strTmp = rr.getAttribute(nnm, "waypoint", false);
                            if(strTmp != null)
                                rule.setWaypoint(Integer.parseInt(strTmp));
                            strTmp = rr.getAttribute(nnm, "flag", false);
                            rule.setFlag(strTmp);
                            strTmp = rr.getAttribute(nnm, "aheadTime", false);
                            if(strTmp != null)
                                rule.setAheadTime(Integer.parseInt(strTmp));
                            strTmp = rr.getAttribute(nnm, "cooldown", false);
                            // cooldown and percent are skipped both when absent and when the
                            // attribute is an empty string.
                            if(strTmp != null && !strTmp.equals(""))
                                rule.setCooldown(Long.parseLong(strTmp));
                            strTmp = rr.getAttribute(nnm, "percent", false);
                            if(strTmp != null && !strTmp.equals(""))
                                rule.setPercent(Float.parseFloat(strTmp) / 100);
                            rules.add(rule);
                        } else if("big".equals(node.getNodeName())) {
                        	  BigRule rule = new BigRule(rset);
                              int carry = Integer.parseInt(rr.getAttribute(nnm, "carry", true));
                              rule.setCarry(carry);
                              int cooldown = Integer.parseInt(rr.getAttribute(nnm, "cooldown", true));
                              rule.setCooldown(cooldown);
                              
                              String strTmp = rr.getAttribute(nnm, "behindTime", false);
                              if(strTmp != null) {
                            	  // A behindTime attribute switches the rule to trigger mode 1 and
                            	  // is stored in milliseconds: "3" becomes 3000.
                            	  rule.setTriggerMode(1);
                            	  // behindTime is given in seconds
                            	  rule.setBehindTime(Integer.parseInt(strTmp) * 1000);
                              }
                              
                              rules.add(rule);
						}
                    }
                    // The collected rules are copied into the set and the list is cleared at once,
                    // so the next rule element starts empty; without the clear, later sets would
                    // also carry earlier rules.
                    AiRule[] _rules = new AiRule[rules.size()];
                    rules.toArray(_rules);
                    rset.setRules(_rules);
                    rules.clear();
                    rlist.add(rset);
                }
            }
            Layer[] _layers = new Layer[layers.size()];
            AiRuleSet[] _rsets = new AiRuleSet[rlist.size()];
            layers.toArray(_layers);
            rlist.toArray(_rsets);
            
            // Layers go to setMeshes and rule sets to setTextures. Both lists are then cleared so
            // the next ai element starts with none of this profile's entries.
            builders[i].setMeshes(_layers);
            builders[i].setTextures(_rsets);
            layers.clear();
            rlist.clear();
        }
        return builders;
	}
	
	private static ControlConfig parseControl(XmlResourceReader rr) {
		NodeList nl = rr.getNodes("control");
        // Only the first control element is read, and all six attributes are required floats.
        NamedNodeMap nnm = nl.item(0).getAttributes();
        
        String sMoveDamp = rr.getAttribute(nnm, "moveDamping", true);
        String sStartRotateDegree = rr.getAttribute(nnm, "startRotateDegree", true);
        String sRotateMulit = rr.getAttribute(nnm, "rotateMulit", true);
        String sMaxRotateDegree = rr.getAttribute(nnm, "maxRotateDegree", true);
        String sAssistDrivePower = rr.getAttribute(nnm, "assistDrivePower", true);
        String sAssistDriveAngle = rr.getAttribute(nnm, "assistDriveAngle", true);
        
        float moveDamping = Float.parseFloat(sMoveDamp);
        float startRotateDegree = Float.parseFloat(sStartRotateDegree);
        float rotateMulit = Float.parseFloat(sRotateMulit);
        float maxRotateDegree = Float.parseFloat(sMaxRotateDegree);
        float assistDrivePower = Float.parseFloat(sAssistDrivePower);
        float assistDriveAngle = Float.parseFloat(sAssistDriveAngle);
        
        ControlConfig cc = new ControlConfig();
        cc.setMoveDamping(moveDamping);
        cc.setStartRotateDegree(startRotateDegree);
        cc.setRotateMulit(rotateMulit);
        cc.setMaxRotateDegree(maxRotateDegree);
        cc.setAssistDrivePower(assistDrivePower);
        cc.setAssistDriveAngle(assistDriveAngle);
        
        return cc;
	}
	
	/**
	 * The camera and control getters are package-private while the rest are public. Each getter
	 * returns the stored reference itself, including the arrays, so changes a caller makes to a
	 * returned array are seen by every later caller.
	 */
	CameraSet getCameraSet() { return cameraSet; }
	public CarSet getCarSet() { return carSet; }
	public ItemArray getPersonSet() { return personSet; }
	public Npc[] getNpcs() { return npcs; }
	public BaseRecord[] getCivilians() { return civilians; }
	public TrackRecord getPolice() { return police; }
	public SceneBuilder[] getAiProfiles() {return aiProfiles; }
	ControlConfig getControl() { return control; }
	public BigCar getBigCar() { return bigCar; }
}
