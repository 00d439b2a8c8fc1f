/*
 * Builds a Model from the stored meshes and textures, creating one Node2 per mesh. Both arrays
 * must be set before build is called.
 */
package com.mz.racing.play.data;

import com.common.util.math.RandomUtil;

/**
 * 场景数据构建器
 */
public class SceneBuilder {
	
	/**
	 * 模型数据
	 */
	protected Layer[] meshes;

	/**
	 * 贴图名
	 */
	protected AiRuleSet[] textures;
	
	/**
	 * 构造函数
	 */
	public SceneBuilder(){
	}
	
	public void setTextures(AiRuleSet[] textureNames){
		this.textures=textureNames;
	}
	
	public void setMeshes(Layer[] meshNode)
	{
		this.meshes=meshNode;
	}
	
	public Layer[] getMeshes()
	{
		return meshes;
	}
	
	public Model build(){
		Model info=new Model();
		info.setBuilder(this);
		
		// textures must be non-null; an empty array leaves the model's texture unset. When it is
		// not empty, textures[0] is what gets set.
		if(textures.length>0){
			RandomUtil.random.nextInt(textures.length);
			info.setTexture(textures[0]);
		}
		
		// One Node2 is created per mesh, in array order; three meshes give three nodes, each bound
		// to the model.
		Node2[] objs=new Node2[info.getBuilder().getMeshes().length];
		for(int i=0;i<objs.length;i++){
			objs[i]=new Node2(info);
			objs[i].setMesh(info.getBuilder().getMeshes()[i]);
		}
		
		info.setNodes(objs);
		// init runs only after the nodes are attached, so it sees the complete node array.
		info.init();
		return info;
	}
}
