/*
 * Maps EffectPlayer setting names onto RenderState's storage slots. Each getter reads one
 * RenderState property under another name, and set() writes that same property for a text key, so
 * a key, its getter and its slot must be changed together. EffectPreset makes one config per
 * player element and passes every XML attribute through set(). set() tries the plain string, list
 * and shader-type keys first, then the boolean keys, and finally parses the value as a float.
 */
package com.mz.racing.play.effect2.config;

import com.mz.jpctl.resource.Res.SHADER_TYPE;
import com.mz.racing.play.effect2.state.RenderState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one EffectPlayer. RenderState holds the same values under its own names; this
 * class reads them under the names EffectPlayer uses, and set() fills them by those names.
 */
public class EffectConfig extends RenderState {

	/**
	 * String settings live in RenderState's label, tag, kind and blend-mode slots; set() writes
	 * them under objectName, frameName, subType and effectType.
	 */
	public String getObjectName() { return getLabel(); }
	public String getFrameName() { return getTag(); }
	public String getSubType() { return getKind(); }
	public String getEffectType() { return getBlendMode(); }
	public ArrayList<String> getFrameNames() { return getLayers(); }
	public ArrayList<String> getRandomNames() { return getOptions(); }
	public ArrayList<Integer> getAlphaCycleValues() { return getIndices(); }
	public Map<String, Float> getAlphaByName() { return getUniforms(); }

	/**
	 * Float settings: each getter reads the slot setFloat writes for the key of the same name; for
	 * example, alphaStart is written by setRed and read back here through getRed.
	 */
	public float getAlphaStart() { return getRed(); }
	public float getAlphaEnd() { return getGreen(); }
	public float getJitter() { return getBlue(); }
	public float getPositionX() { return getShadowX(); }
	public float getPositionY() { return getShadowY(); }
	public float getPositionZ() { return getShadowZ(); }
	public float getRotX() { return getRotateX(); }
	public float getRotY() { return getRotateY(); }
	public float getRotZ() { return getRotateZ(); }
	public float getMinSpeed() { return getOffsetX(); }
	public float getMaxSpeed() { return getOffsetY(); }
	public float getScaleStart() { return getScaleX(); }
	public float getScaleEnd() { return getScaleY(); }
	public float getRotateZSpeed() { return getOpacity(); }
	public float getScaleMinStart() { return getGlowX(); }
	public float getScaleMaxStart() { return getGlowY(); }
	public float getScaleMinEnd() { return getGlowZ(); }
	public float getScaleMaxEnd() { return getGlowW(); }
	public float getMinRadius() { return getSkewX(); }
	public float getMaxRadius() { return getSkewY(); }
	public float getMinX() { return getMaskX(); }
	public float getMaxX() { return getMaskY(); }
	public float getMinY() { return getMaskZ(); }
	public float getMaxY() { return getMaskW(); }
	public float getMinZ() { return getTintX(); }
	public float getMaxZ() { return getTintY(); }
	public float getMinVelX() { return getTintZ(); }
	public float getMaxVelX() { return getTintW(); }
	public float getVelocityX() { return getBorderX(); }
	public float getVelocityY() { return getBorderY(); }
	public float getVelocityZ() { return getBorderZ(); }
	public float getStartDelay() { return getDelay(); }
	public float getMinVelY() { return getClipX(); }
	public float getMaxVelY() { return getClipY(); }
	public float getMinVelZ() { return getClipZ(); }
	public float getMaxVelZ() { return getClipW(); }
	public float getMinSpinX() { return getBias(); }
	public float getMaxSpinX() { return getThreshold(); }
	public float getMinSpinY() { return getGain(); }
	public float getMaxSpinY() { return getDecay(); }
	public float getMinSpinZ() { return getLag(); }
	public float getMaxSpinZ() { return getStrength(); }
	public float getMinAngle() { return getPaddingX(); }
	public float getMaxAngle() { return getPaddingY(); }
	public float getRadiusBase() { return getRate(); }
	public float getRotMax() { return getLineWidth(); }
	public float getRotMin() { return getPointSize(); }
	public float getAlphaAngleMin() { return getZoom(); }
	public float getAlphaAngleMax() { return getDrift(); }
	public float getFrameStart() { return getAlphaRef(); }
	public float getFrameEnd() { return getDepthBias(); }
	public float getStartTime() { return getAngle(); }
	public float getLoopGap() { return getSortKey(); }
	/**
	 * radiusRange uses the scale Z slot, apart from scaleStart and scaleEnd, which use scale X and
	 * Y.
	 */
	public float getRadiusRange() { return getScaleZ(); }

	/**
	 * Boolean settings, written only by setBoolean; each one is true only when its text value was
	 * "true" in any letter case.
	 */
	public boolean isFollowsSkeleton() { return isVisible(); }
	public boolean isFollowsMotion() { return isEnabled(); }
	public boolean isLocalAxes() { return isClipping(); }
	public boolean isRotateEnabled() { return isDepthTest(); }
	public boolean isAutoRotateZ() { return isLighting(); }
	public boolean isAlphaCycle() { return isDirty(); }
	public boolean isUseCache() { return isWritable(); }
	public boolean isRandomizeRotation() { return isWireframe(); }
	public boolean isScaleAnimate() { return isCullFace(); }
	public boolean isAlphaCurveMode() { return isStencil(); }
	public boolean isFrameRangeEnabled() { return isBlend(); }
	public boolean isTransparent() { return isPremultiplied(); }
	public boolean isLoops() { return isFlipped(); }
	public boolean isCullBackFaces() { return isActive(); }

	/**
	 * Sets one value by the name of its getter without get/is ("alphaStart", "loops"). Lists are
	 * comma separated; alphaByName is "name:seconds,..."; shaderType is a SHADER_TYPE name.
	 * Unknown names are ignored.
	 */
	public void set(String key, String value) {
		// The five plain string keys pass the value through untouched; every later branch calls
		// methods on value, so it must be non-null for those keys.
		if ("name".equals(key)) { setName(value); return; }
		if ("objectName".equals(key)) { setLabel(value); return; }
		if ("frameName".equals(key)) { setTag(value); return; }
		if ("subType".equals(key)) { setKind(value); return; }
		if ("effectType".equals(key)) { setBlendMode(value); return; }
		// List keys go through split(), and each call stores a new list, so a key given twice
		// keeps only its last list.
		if ("frameNames".equals(key)) { setLayers(split(value)); return; }
		if ("randomNames".equals(key)) { setOptions(split(value)); return; }
		// The trimmed text must match a SHADER_TYPE constant name exactly, or valueOf throws
		// IllegalArgumentException.
		if ("shaderType".equals(key)) { setShaderType(SHADER_TYPE.valueOf(value.trim())); return; }
		if ("alphaCycleValues".equals(key)) {
			ArrayList<Integer> values = new ArrayList<Integer>();
			// Each item must be an integer: "1, 2,,3" gives [1, 2, 3], and a non-integer item
			// throws NumberFormatException.
			for (String s : split(value)) {
				values.add(Integer.valueOf(s));
			}
			setIndices(values);
			return;
		}
		if ("alphaByName".equals(key)) {
			HashMap<String, Float> map = new HashMap<String, Float>();
			for (String s : split(value)) {
				// Each item is split at its first colon: "glow:0.5, fade:1" gives glow=0.5 and
				// fade=1.0. An item with no colon makes substring(0, -1) throw, and a repeated
				// name keeps its last value.
				int colon = s.indexOf(':');
				map.put(s.substring(0, colon).trim(), Float.valueOf(s.substring(colon + 1)));
			}
			setUniforms(map);
			return;
		}
		// Any key that is not a boolean key falls through to setFloat. parseBoolean gives true
		// only for "true" in any case, so "1" or "yes" set a flag to false.
		if (setBoolean(key, Boolean.parseBoolean(value.trim()))) {
			return;
		}
		setFloat(key, value);
	}

	/**
	 * Returns whether the key named a boolean setting, which lets set() stop before it tries to
	 * parse the value as a float.
	 */
	private boolean setBoolean(String key, boolean b) {
		if ("followsSkeleton".equals(key)) setVisible(b);
		else if ("followsMotion".equals(key)) setEnabled(b);
		else if ("localAxes".equals(key)) setClipping(b);
		else if ("rotateEnabled".equals(key)) setDepthTest(b);
		else if ("autoRotateZ".equals(key)) setLighting(b);
		else if ("alphaCycle".equals(key)) setDirty(b);
		else if ("useCache".equals(key)) setWritable(b);
		else if ("randomizeRotation".equals(key)) setWireframe(b);
		else if ("scaleAnimate".equals(key)) setCullFace(b);
		else if ("alphaCurveMode".equals(key)) setStencil(b);
		else if ("frameRangeEnabled".equals(key)) setBlend(b);
		else if ("transparent".equals(key)) setPremultiplied(b);
		else if ("loops".equals(key)) setFlipped(b);
		else if ("cullBackFaces".equals(key)) setActive(b);
		else return false;
		return true;
	}

	private void setFloat(String key, String value) {
		// The value is parsed before the key is matched, so it must be a float literal even for a
		// key that matches no branch; otherwise parseFloat throws NumberFormatException.
		float f = Float.parseFloat(value.trim());
		// Each key writes the slot that the getter of the same name reads back; duration has no
		// alias getter here and goes to RenderState's own setDuration.
		if ("alphaStart".equals(key)) setRed(f);
		else if ("alphaEnd".equals(key)) setGreen(f);
		else if ("jitter".equals(key)) setBlue(f);
		else if ("positionX".equals(key)) setShadowX(f);
		else if ("positionY".equals(key)) setShadowY(f);
		else if ("positionZ".equals(key)) setShadowZ(f);
		else if ("rotX".equals(key)) setRotateX(f);
		else if ("rotY".equals(key)) setRotateY(f);
		else if ("rotZ".equals(key)) setRotateZ(f);
		else if ("minSpeed".equals(key)) setOffsetX(f);
		else if ("maxSpeed".equals(key)) setOffsetY(f);
		else if ("scaleStart".equals(key)) setScaleX(f);
		else if ("scaleEnd".equals(key)) setScaleY(f);
		else if ("rotateZSpeed".equals(key)) setOpacity(f);
		else if ("scaleMinStart".equals(key)) setGlowX(f);
		else if ("scaleMaxStart".equals(key)) setGlowY(f);
		else if ("scaleMinEnd".equals(key)) setGlowZ(f);
		else if ("scaleMaxEnd".equals(key)) setGlowW(f);
		else if ("minRadius".equals(key)) setSkewX(f);
		else if ("maxRadius".equals(key)) setSkewY(f);
		else if ("minX".equals(key)) setMaskX(f);
		else if ("maxX".equals(key)) setMaskY(f);
		else if ("minY".equals(key)) setMaskZ(f);
		else if ("maxY".equals(key)) setMaskW(f);
		else if ("minZ".equals(key)) setTintX(f);
		else if ("maxZ".equals(key)) setTintY(f);
		else if ("minVelX".equals(key)) setTintZ(f);
		else if ("maxVelX".equals(key)) setTintW(f);
		else if ("velocityX".equals(key)) setBorderX(f);
		else if ("velocityY".equals(key)) setBorderY(f);
		else if ("velocityZ".equals(key)) setBorderZ(f);
		else if ("startDelay".equals(key)) setDelay(f);
		else if ("duration".equals(key)) setDuration(f);
		else if ("minVelY".equals(key)) setClipX(f);
		else if ("maxVelY".equals(key)) setClipY(f);
		else if ("minVelZ".equals(key)) setClipZ(f);
		else if ("maxVelZ".equals(key)) setClipW(f);
		else if ("minSpinX".equals(key)) setBias(f);
		else if ("maxSpinX".equals(key)) setThreshold(f);
		else if ("minSpinY".equals(key)) setGain(f);
		else if ("maxSpinY".equals(key)) setDecay(f);
		else if ("minSpinZ".equals(key)) setLag(f);
		else if ("maxSpinZ".equals(key)) setStrength(f);
		else if ("minAngle".equals(key)) setPaddingX(f);
		else if ("maxAngle".equals(key)) setPaddingY(f);
		else if ("radiusBase".equals(key)) setRate(f);
		else if ("rotMax".equals(key)) setLineWidth(f);
		else if ("rotMin".equals(key)) setPointSize(f);
		else if ("alphaAngleMin".equals(key)) setZoom(f);
		else if ("alphaAngleMax".equals(key)) setDrift(f);
		else if ("frameStart".equals(key)) setAlphaRef(f);
		else if ("frameEnd".equals(key)) setDepthBias(f);
		else if ("startTime".equals(key)) setAngle(f);
		else if ("loopGap".equals(key)) setSortKey(f);
		else if ("radiusRange".equals(key)) setScaleZ(f);
	}

	/**
	 * Splits on commas, trims each piece and drops empty ones: "a, ,b," gives [a, b], and "" gives
	 * an empty list.
	 */
	private static ArrayList<String> split(String value) {
		ArrayList<String> list = new ArrayList<String>();
		for (String s : value.split(",")) {
			if (s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list;
	}
}
