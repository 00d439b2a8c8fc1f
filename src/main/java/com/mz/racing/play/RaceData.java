/*
 * Abstract holder of one race's scene data: the player, boss, NPC, police, big-car and civilian
 * entities, plus the environment and the player's car attributes. init loads the map textures and
 * model through Res.loader, builds file paths from env names and reports loading progress at fixed
 * steps. Subclasses supply isFirstPlay and getBar. onDestroy drops the opponent entity references
 * but leaves playerCar set.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.scene.LoadingView;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.LensFlare;

/**
 * 运行关卡的数据信息
 * 
 *
 */
public abstract class RaceData {
	private static final String MODEL_DIR="road/models/xml/";
	private static final String TEXTURE_DIR="road/textures/xml/";
	private static final  String GLOBAL_SHARE_TEXTURE="road/textures/xml/share.xml";
	public Entity playerCar;// 玩家
	public Entity bossCar;// boss车
	public Entity[] npcCars;// npcs
	public Entity policeCar;// 警车，严格来说并不属于npc，但是表现形式类似
	
	public Entity bigCar;// 大型车辆
	
	public Entity[] civilians;// 民用车辆
	public LensFlare lensflare;// 镜头光斑
	public RaceEnv env;
	public int npcNum;
	
	private CarAttribute playerAttribute;
	private CarSkinData personAttribute;
	
	public RaceData( RaceEnv env, CarAttribute playerAttribute, CarSkinData personAttribute) {
		this.env = env;
		this.playerAttribute = playerAttribute;
		this.personAttribute = personAttribute;
	}
	
	public abstract boolean isFirstPlay();
	
	/**
	 * 是否暂停
	 */
	public boolean isPaused()
	{
		return false;
	}
	
	/**
	 * 生成道具资源文件名
	 * @return
	 */
	private String getModelFile()
	{
		// With env.modelName "city", this yields "road/models/xml/city.xml".
		return MODEL_DIR + env.modelName + ".xml";
	}
	
	/**
	 * 生成路面共享材质文件名
	 * @return
	 */
	private String getRoadShareTextureFile()
	{
		// Adds a "_share" suffix: roadShareName "desert" gives
		// "road/textures/xml/desert_share.xml".
		return TEXTURE_DIR+env.roadShareName + "_share.xml";
	}
	/**
	 * 生成道具材质文件名
	 * @return
	 */
	private String getTextureFile()
	{
		return TEXTURE_DIR + env.textureName + ".xml";
	}
	
	/**
	 * 创建镜头光斑
	 * @param scene
	 */
	protected void createLensFlare(SceneView scene) {
		if (env.lensFlare) {
			// The flare is placed high above the origin at y 5000 and is added to the scene taken
			// from the game context.
			lensflare = new LensFlare(SimpleVector.create(0,5000,0),
					"lensflare_burst", "lensflare_halo_1", "lensflare_halo_2", "lensflare_halo_3");
			scene.getGameContext().getScene().addLensFlare(lensflare);
		}
	}
	
	/**
	 * 创建纹理
	 * @param scene
	 */
	private void createTextures(SceneView scene) {
		// Three texture sets load in order: the map's own set, the road share set and the global
		// share set.
		Res.loader.load(scene,getTextureFile());
		Res.loader.load(scene,getRoadShareTextureFile());
		Res.loader.load(scene,this.getGolobalShareTexture());
	}
	
	/**
	 * 创建模型
	 */
	private void createModels(SceneView scene) {
		Res.loader.load(scene,getModelFile());
	}
	
	public abstract Object3D[] getBar();
	
	public Entity getBigcars() {
		return bigCar;
	}
	
	public Entity[] getCivilians() {
		return civilians;
	}

	public final CarSkinData getPersonAttribute()
	{
		return personAttribute;
	}
	
	public final CarAttribute getPlayerAttribute()
	{
		return playerAttribute;
	}
	
	/**
	 * 取得全局分享材质文件
	 * @return
	 */
	private  String getGolobalShareTexture(){
		return GLOBAL_SHARE_TEXTURE;
	}
	
	protected void init(SceneView scene) {	
		// Progress is reported as 18, 27 and 38 around the texture and model loads;
		// AssertUtil.begin and end bracket each step by name.
		LoadingView.getInstance().updateProgress(18);
		
		AssertUtil.begin("create texture");
		createTextures(scene);
		AssertUtil.end("create texture");
		LoadingView.getInstance().updateProgress(27);
		
		AssertUtil.begin("create model");
		createModels(scene);
		AssertUtil.end("create model");
		LoadingView.getInstance().updateProgress(38);
	}

	public void onDestroy() {
		// playerCar, lensflare and env stay set here.
		npcCars = null;
		civilians = null;
		policeCar = null;
		bossCar = null;
		bigCar = null;
	}

}
