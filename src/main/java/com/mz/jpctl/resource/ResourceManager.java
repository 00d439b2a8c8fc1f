package com.mz.jpctl.resource;

import java.util.EnumMap;

/**
 * The shaders of a race, one shared instance per type.
 */
public class ResourceManager {
	private static ResourceManager instance;

	private final EnumMap<Res.SHADER_TYPE, Shader> shaders = new EnumMap<Res.SHADER_TYPE, Shader>(
			Res.SHADER_TYPE.class);

	protected ResourceManager() {
	}

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	/** The shared shader of the type when shared is true, else a new one. */
	public synchronized Shader getShader(Res.SHADER_TYPE type, boolean shared) {
		if (!shared) {
			return new Shader(type);
		}
		Shader shader = shaders.get(type);
		if (shader == null) {
			shader = new Shader(type);
			shaders.put(type, shader);
		}
		return shader;
	}

	public Shader getShaderEntry(Res.SHADER_TYPE type, boolean shared) {
		return getShader(type, shared);
	}

	public ShaderResource load(Res.SHADER_TYPE type, boolean shared) {
		return getShader(type, shared);
	}

	public ShaderResource loadShader(Res.SHADER_TYPE type, boolean shared) {
		return getShader(type, shared);
	}

	/** A shader of its own, for effects that run on one object at a time. */
	public ShaderResource createShader(Res.SHADER_TYPE type, boolean shared) {
		return getShader(type, false);
	}
}
