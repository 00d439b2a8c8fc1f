/*
 * Holds one mutable bundle of rendering settings: colour, shadow, rotation, offset, scale, glow,
 * skew, mask, tint, border, clip and padding values, plus delay and duration, text fields,
 * collections and many boolean flags. A new instance takes its values from the field initialisers.
 * Each field other than pivotX and pivotY is then changed through its own setter and read through
 * its own getter. copyFrom overwrites every field from another instance in one call, so one state
 * can be made to match another. The collection fields end up shared with that other instance, not
 * duplicated.
 */
package com.mz.racing.play.effect2.state;

import com.mz.jpctl.resource.Res.SHADER_TYPE;

import java.util.ArrayList;
import java.util.Map;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to build an
 * instance, and every field starts at the initial values below.
 */
public class RenderState {
	private String name;
	private String label;
	private String tag;
	/**
	 * The colour starts at red 255, green 255, blue 0, and only setRed, setGreen, setBlue and
	 * copyFrom change these three values.
	 */
	private float red = 255;
	private float green = 255;
	private float blue = 0;

	private float shadowX = 0;
	private float shadowY = 0;
	private float shadowZ = 0;

	private float rotateX = 0;
	private float rotateY = 0;
	private float rotateZ = 0;
	private float offsetX = 0;
	private float offsetY = 0;
	/**
	 * Scale starts at 1 on each axis, while the shadow, rotation and offset values above all start
	 * at 0.
	 */
	private float scaleX = 1;
	private float scaleY = 1;
	private float scaleZ = 1;
	
	/**
	 * Opacity starts at 0 and both visible and enabled start false; kind has no initialiser and is
	 * null until set or copied.
	 */
	private float opacity = 0;
	private String kind;
	private boolean visible = false;
	private boolean enabled = false;
	
	/**
	 * All four glow components start at 1 and blendMode at the text normal; setBlendMode stores
	 * whatever string it gets, null included.
	 */
	private float glowX = 1;
	private float glowY = 1;
	private float glowZ = 1;
	private float glowW = 1;
	private String blendMode = "normal";
	
	private float skewX = 0;
	private float skewY = 0;
	
	private float maskX = 0;
	private float maskY = 0;
	private float maskZ = 0;
	private float maskW = 0;
	
	private float tintX = 0;
	private float tintY = 0;
	private float tintZ = 0;
	private float tintW = 0;
	
	private float borderX = 0;
	private float borderY = 0;
	private float borderZ = 0;
	
	/**
	 * Both lists start as null, so getLayers and getOptions return null on a fresh instance and
	 * callers must check before iterating.
	 */
	private ArrayList<String> layers = null;
	private ArrayList<String> options = null;
	 
	private float delay = 0;
	private float duration = 0;
	
	private float clipX = 0;
	private float clipY = 0;
	private float clipZ = 0;
	private float clipW = 0;
	
	private float bias = 0;
	private float threshold = 0;
	private float gain = 0;
	private float decay = 0;
	private float lag = 0;
	
	private float strength  = 0;
	private float paddingX = 0;
	private float paddingY = 0;
	/**
	 * Clipping and depthTest start true and lighting starts false.
	 */
	private boolean clipping = true;
	private boolean depthTest = true;
	private boolean lighting = false;
	private float rate = 0;
	/**
	 * The uniforms map, like indices below, starts null and is stored and returned by reference,
	 * never copied.
	 */
	private Map<String, Float> uniforms = null;
	/**
	 * Dirty is a plain stored flag: no setter in this class raises it, so it changes only through
	 * setDirty or copyFrom.
	 */
	private boolean dirty = false;
	private ArrayList<Integer> indices = null;
	private boolean writable = true;
	private boolean wireframe = false;
	/**
	 * Writable starts true and lineWidth starts at 2, while every other number from here down
	 * starts at 0.
	 */
	private float lineWidth = 2;
	private float pointSize = 0;
	private boolean cullFace = false;
	private float zoom = 0;
	private float drift = 0;
	private boolean stencil = false;
	private float alphaRef = 0;
	private float depthBias = 0;
	private boolean blend = false;
	private boolean premultiplied = false;
	/**
	 * The shader type starts as SHADER_TYPE.DEFAULT rather than null, so getShaderType returns a
	 * value even if setShaderType is never called.
	 */
	private SHADER_TYPE shaderType = SHADER_TYPE.DEFAULT;
	private float angle = 0;
	private boolean flipped = false;
	/**
	 * pivotX and pivotY have no initialiser, so they hold 0 from Java's float default, and with no
	 * getter or setter only copyFrom changes them.
	 */
	private float pivotX;
	private float pivotY;
	private float sortKey = 0;
	/**
	 * Active starts true, the opposite of visible and enabled, so isActive reports true on a fresh
	 * instance.
	 */
	private boolean active = true;
	
	public float getClipX() {
		return clipX;
	}
	public void setBorderX(float x) {
		this.borderX = x;
	}
	public float getClipY() {
		return clipY;
	}
	public void setBorderY(float y) {
		this.borderY = y;
	}
	public float getClipZ() {
		return clipZ;
	}
	/**
	 * Stores the value as given; no setter here clamps opacity or any other number, so
	 * out-of-range values pass straight through to readers.
	 */
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
	public float getClipW() {
		return clipW;
	}
	public void setMaskX(float x) {
		this.maskX = x;
	}
	public float getBias() {
		return bias;
	}
	public void setMaskY(float y) {
		this.maskY = y;
	}
	public float getThreshold() {
		return threshold;
	}
	public void setMaskZ(float z) {
		this.maskZ = z;
	}
	public float getGain() {
		return gain;
	}
	public void setMaskW(float w) {
		this.maskW = w;
	}
	public float getDecay() {
		return decay;
	}
	public void setSkewX(float x) {
		this.skewX = x;
	}
	public float getLag() {
		return lag;
	}
	public void setSkewY(float y) {
		this.skewY = y;
	}
	public float getStrength() {
		return strength;
	}
	public void setGlowX(float x) {
		this.glowX = x;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this state and every
	 * state that shares the list through setLayers or copyFrom.
	 */
	public ArrayList<String> getLayers() {
		return layers;
	}
	public void setGlowY(float y) {
		this.glowY = y;
	}
	public float getBorderZ() {
		return borderZ;
	}
	public void setGlowZ(float z) {
		this.glowZ = z;
	}
	public float getTintX() {
		return tintX;
	}
	public void setGlowW(float w) {
		this.glowW = w;
	}
	public float getTintY() {
		return tintY;
	}
	public void setScaleZ(float z) {
		this.scaleZ = z;
	}
	public float getTintZ() {
		return tintZ;
	}
	public void setRed(float x) {
		this.red = x;
	}
	public float getTintW() {
		return tintW;
	}
	public void setGreen(float y) {
		this.green = y;
	}
	public float getBorderX() {
		return borderX;
	}
	public void setBlue(float z) {
		this.blue = z;
	}
	public float getBorderY() {
		return borderY;
	}
	public float getOpacity() {
		return opacity;
	}
	public void setShadowX(float x) {
		this.shadowX = x;
	}
	public float getMaskX() {
		return maskX;
	}
	public void setShadowY(float y) {
		this.shadowY = y;
	}
	public float getMaskY() {
		return maskY;
	}
	public void setShadowZ(float z) {
		this.shadowZ = z;
	}
	public float getMaskZ() {
		return maskZ;
	}
	public void setRotateX(float x) {
		this.rotateX = x;
	}
	public float getMaskW() {
		return maskW;
	}
	public void setRotateY(float y) {
		this.rotateY = y;
	}
	public float getSkewX() {
		return skewX;
	}
	public void setRotateZ(float z) {
		this.rotateZ = z;
	}
	public float getSkewY() {
		return skewY;
	}
	public void setOffsetX(float x) {
		this.offsetX = x;
	}
	public String getBlendMode() {
		return blendMode;
	}
	public void setOffsetY(float y) {
		this.offsetY=y;
	}
	public void setScaleX(float x) {
		this.scaleX = x;
	}
	public void setSortKey(float z) {
		this.sortKey = z;
	}
	/**
	 * Accepts null as well, which then replaces the DEFAULT initial value.
	 */
	public void setShaderType(SHADER_TYPE shader) {
		this.shaderType = shader;
	}
	/**
	 * Overwrites each field of this state with the value from config, one field at a time.
	 * Numbers, booleans, strings and the shader type end up equal, but the four collection fields
	 * receive the same object references, so after a.copyFrom(b), adding a layer to b.getLayers()
	 * also shows in a.getLayers(). A field added to the class needs its own line here, or copies
	 * keep their previous value for it. Passing null fails on the first read of config.
	 */
	public void copyFrom(RenderState config) {
		this.name = config.name;
		this.label = config.label;
		this.red = config.red;
		this.green = config.green;
		this.tag = config.tag;
		this.blue  = config.blue;
		this.shadowX = config.shadowX;
		this.shadowY = config.shadowY;
		this.shadowZ = config.shadowZ;
		this.rotateX = config.rotateX;
		this.rotateY = config.rotateY;
		this.rotateZ = config.rotateZ;
		this.offsetX = config.offsetX;
		this.offsetY = config.offsetY;
		this.scaleX = config.scaleX;
		this.scaleY  = config.scaleY;
		this.scaleZ = config.scaleZ;
		this.opacity = config.opacity;
		this.kind = config.kind;
		this.visible = config.visible;
		this.enabled = config.enabled;
		this.glowX = config.glowX;
		this.glowY = config.glowY;
		this.glowZ = config.glowZ;
		this.glowW = config.glowW;
		this.blendMode = config.blendMode;
		this.skewX  = config.skewX;
		this.skewY = config.skewY;
		
		this.maskX  = config.maskX;
		this.maskY  = config.maskY;
		this.maskZ  = config.maskZ;
		this.maskW  = config.maskW;
		
		this.tintX  = config.tintX;
		this.tintY  = config.tintY;
		this.tintZ  = config.tintZ;
		this.tintW  = config.tintW;
		
		this.borderX  = config.borderX;
		this.borderY  = config.borderY;
		this.borderZ  = config.borderZ;
	
		this.layers  = config.layers;
		this.options  = config.options;
	
		this.delay = config.delay;
		this.duration = config.duration;
	
		this.clipX  = config.clipX;
		this.clipY  = config.clipY;
		this.clipZ  = config.clipZ;
		this.clipW  = config.clipW;
	
		this.bias = config.bias;
		this.threshold = config.threshold;
		this.gain = config.gain;
		this.decay  = config.decay;
		this.lag = config.lag; 

		this.strength  = config.strength;
		this.paddingX = config.paddingX;
		this.paddingY = config.paddingY;	
		this.clipping = config.clipping; 
		this.depthTest = config.depthTest; 
		this.lighting = config.lighting; 
		this.rate = config.rate; 
		this.uniforms = config.uniforms; 
		// The dirty flag is copied as is rather than set, so a copy is only marked dirty if config
		// was.
		this.dirty = config.dirty; 
		this.indices = config.indices; 
		this.writable = config.writable;
		this.wireframe = config.wireframe; 
		this.lineWidth = config.lineWidth; 
		this.pointSize = config.pointSize; 
		this.cullFace = config.cullFace;  
		this.zoom = config.zoom; 
		this.drift = config.drift; 
		this.stencil = config.stencil; 
		this.alphaRef = config.alphaRef; 
		this.depthBias = config.depthBias; 
		this.blend = config.blend; 
		this.premultiplied = config.premultiplied; 
		this.shaderType = config.shaderType; 
		this.angle = config.angle; 
		this.flipped = config.flipped; 
		this.pivotX = config.pivotX; 
		this.pivotY = config.pivotY; 
		this.sortKey = config.sortKey;  
		this.active = config.active;
	}
	public void setName(String name) {
		this.name  = name;
	}
	/**
	 * Stores the caller's list itself, so later edits the caller makes to it appear in getIndices.
	 */
	public void setIndices(ArrayList<Integer> indices) {
		this.indices  = indices;
	}
	/**
	 * Same reference rule as setIndices: the map passed in is kept, not copied.
	 */
	public void setUniforms(Map<String, Float> uniforms) {
		this.uniforms  = uniforms;
	}
	public void setActive(boolean active) {
		this.active  = active;
	}
	public boolean isActive() {
		return active;
	}
	public boolean isDepthTest() {
		return depthTest;
	}
	public float getGlowX() {
		return glowX;
	}
	public void setScaleY(float y) {
		this.scaleY = y;
	}
	public float getGlowY() {
		return glowY;
	}
	public void setPaddingX(float x) {
		this.paddingX = x;
	}
	public float getGlowZ() {
		return glowZ;
	}
	public void setPaddingY(float y) {
		this.paddingY = y;
	}
	public float getGlowW() {
		return glowW;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public boolean isVisible() {
		return visible;
	}
	public float getScaleZ() {
		return scaleZ;
	}
	public String getLabel() {
		return label;
	}
	public float getRed() {
		return red;
	}
	public float getGreen() {
		return green;
	}
	public String getTag() {
		return tag;
	}
	public float getBlue() {
		return blue;
	}
	public float getShadowX() {
		return shadowX;
	}
	public float getShadowY() {
		return shadowY;
	}
	public float getShadowZ() {
		return shadowZ;
	}
	public float getRotateX() {
		return rotateX;
	}
	public float getRotateY() {
		return rotateY;
	}
	public float getRotateZ() {
		return rotateZ;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public String getKind() {
		return kind;
	}
	public float getPaddingX() {
		return paddingX;
	}
	public float getPaddingY() {
		return paddingY;
	}
	public boolean isClipping() {
		return clipping;
	}
	public float getSortKey() {
		return sortKey;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public void setBlendMode(String blendMode) {
		this.blendMode = blendMode;
	}
	/**
	 * Keeps the passed list by reference, like setLayers.
	 */
	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setLayers(ArrayList<String> layers) {
		this.layers = layers;
	}
	public void setPremultiplied(boolean premultiplied) {
		this.premultiplied = premultiplied;
	}
	public boolean isFlipped() {
		return flipped;
	}
	public float getAngle() {
		return angle;
	}
	public void setDrift(float drift) {
		this.drift = drift;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setBlend(boolean blend) {
		this.blend = blend;
	}
	public SHADER_TYPE getShaderType() {
		return shaderType;
	}
	public void setAlphaRef(float alphaRef) {
		this.alphaRef = alphaRef;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public void setCullFace(boolean cullFace) {
		this.cullFace = cullFace;
	}
	public void setDepthBias(float depthBias) {
		this.depthBias = depthBias;
	}
	public void setStencil(boolean stencil) {
		this.stencil = stencil;
	}
	public boolean isPremultiplied() {
		return premultiplied;
	}
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}
	public void setWireframe(boolean wireframe) {
		this.wireframe = wireframe;
	}
	public boolean isBlend() {
		return blend;
	}
	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}
	public void setWritable(boolean writable) {
		this.writable = writable;
	}
	public boolean isCullFace() {
		return cullFace;
	}
	public float getZoom() {
		return zoom;
	}
	public void setRate(float rate) {
		this.rate = rate;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public float getDrift() {
		return drift;
	}
	/**
	 * Delay and duration are stored as plain floats with no check that either is non-negative.
	 */
	public void setDelay(float delay) {
		this.delay = delay;
	}
	public void setLighting(boolean lighting) {
		this.lighting = lighting;
	}
	public void setDuration(float duration) {
		this.duration= duration;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isStencil() {
		return stencil;
	}
	public float getAlphaRef() {
		return alphaRef;
	}
	public void setClipX(float x) {
		this.clipX = x;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public float getDepthBias() {
		return depthBias;
	}
	public void setClipY(float y) {
		this.clipY = y;
	}
	public void setClipping(boolean clipping) {
		this.clipping = clipping;
	}
	public void setClipZ(float z) {
		this.clipZ = z;
	}
	public void setDepthTest(boolean depthBufferTest) {
		this.depthTest = depthBufferTest;
	}
	public boolean isWireframe() {
		return wireframe;
	}
	public float getLineWidth() {
		return lineWidth;
	}
	public void setClipW(float w) {
		this.clipW = w;
	}
	public void setBias(float bias) {
		this.bias = bias;
	}
	public float getPointSize() {
		return pointSize;
	}
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
	/**
	 * Returns null until setName or copyFrom supplies a name, since the field has no initialiser;
	 * label and tag behave the same.
	 */
	public String getName() {
		return name;
	}
	public boolean isWritable() {
		return writable;
	}
	public void setGain(float gain) {
		this.gain = gain;
	}
	public ArrayList<Integer> getIndices() {
		return indices;
	}
	public void setDecay(float decay) {
		this.decay = decay;
	}
	public void setLag(float lag) {
		this.lag = lag;
	}
	public boolean isDirty() {
		return dirty;
	}
	public Map<String, Float> getUniforms() {
		return uniforms;
	}
	public void setStrength(float strength) {
		this.strength = strength;
	}
	public void setBorderZ(float z) {
		this.borderZ = z;
	}
	public boolean isLighting() {
		return lighting;
	}
	public float getRate() {
		return rate;
	}
	public void setTintX(float x) {
		this.tintX = x;
	}
	public ArrayList<String> getOptions() {
		return options;
	}
	public void setTintY(float y) {
		this.tintY = y;
	}
	public float getDelay() {
		return delay;
	}
	public void setTintZ(float z) {
		this.tintZ = z;
	}
	public float getDuration() {
		return duration;
	}
	/**
	 * Tint components all start at 0; each of the four has its own setter, so updating a whole
	 * tint takes four calls.
	 */
	public void setTintW(float w) {
		this.tintW = w;
	}
}
