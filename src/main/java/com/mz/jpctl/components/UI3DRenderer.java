/*
 * Builds and owns the GL surface, renderer callback, shaders, world, lights and camera values for
 * a 3D view inside an Activity, and holds the state of a camera transition. initialize must run
 * before any method that touches the world, view or shaders, because it creates them all; release
 * frees them and nulls every reference. stop and start coordinate through the volatile status
 * field. The yaw, pitch and distance setters clamp into fixed ranges, where x is the minimum, y
 * the maximum and z the starting value.
 */
package com.mz.jpctl.components;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.mz.jpctl.ui.UiHelper;
import com.mz.jpctl.egl.EglConfigChooser;
import com.mz.jpctl.util.ThreadUtil;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import javax.microedition.khronos.opengles.GL10;

public class UI3DRenderer
{

    public static enum SHADER_TYPE {NORMAL,BLACK};

    public static enum STATUS {NORMAL,NORMAL_TO_STOP,STOPPED,STOP_TO_NORMAL;}

    /**
     * Starts as STOPPED, so stop returns at once until something sets NORMAL.
     */
    volatile STATUS status = STATUS.STOPPED;


    private Activity activity;
    private GlRenderer renderCallback;
    private GLSurfaceView glView;

    FrameBuffer frameBuffer;          
    World world;
    GL10 gl10;

    Camera camera;
    RGBColor clearColor;

    /**
     * updateTransition multiplies this by 0.001 before adding it to elapsed, which is compared
     * with duration.
     */
    long frameDelta = 0;
    long lastTime = 0;

    private final int clearRed = 255;
    private final int clearGreen = 255;
    private final int clearBlue = 255;

    // 视觉角度范围
    private SimpleVector pitchRange = SimpleVector.a(-0.19634955f,
            -0.19634955f, -0.19634955f);

    // 水平视角范围
    private SimpleVector yawRange = SimpleVector.a(0, (float) Math.PI * 2,
            0.625f * (float) Math.PI);

    // Distance range
    private SimpleVector distanceRange = SimpleVector.a(60.0f, 240.0f, 120.0f);

    UiHelper uiHelper;

    /**
     * Seeded by initialize from the z components of the ranges; afterwards the setters clamp new
     * values to each range's x to y span.
     */
    float cameraDistance;
    float cameraYaw;
    float cameraPitch;


    public CAMERA_MODE cameraMode = CAMERA_MODE.ROTATE;
    SimpleVector rightAxis;
    SimpleVector cameraTarget;


    // 工作动画数据
    private float duration;
    float defaultDuration = 0.2f;
    private float elapsed;
    private SimpleVector fromPosition;
    private SimpleVector fromDir;
    private SimpleVector startDir;
    private SimpleVector startUp;
    private SimpleVector toPosition;
    private SimpleVector toUp;

    boolean animating;
    int totalFrames;
    int frameIndex;


    //转场动画
    private SimpleVector interpUp = SimpleVector.a();
    /**
     * Scratch vectors reused on every updateTransition call, so a transition step allocates no new
     * vectors.
     */
    private SimpleVector interpDir = SimpleVector.a();
    private SimpleVector interpPos = SimpleVector.a();

    public enum CAMERA_MODE
    {
        /**
         * 正常
         */
        NORMAL,
        /**
         * 旋转
         */
        ROTATE;
    }


    GLSLShader normalShader;
    GLSLShader blackShader;


    SHADER_TYPE shaderType;


    // 摄影机方向，（正前方）
    private SimpleVector cameraDir = SimpleVector.a(0, 0, -1);
    // 向上方向
    private SimpleVector cameraUpDir = SimpleVector.a(0, 1, 0);

    TransitionListener transitionListener;

    public UI3DRenderer(Activity act) {
        this.activity = act;
    }

    /**
     * reqGlEsVersion packs the major version into the upper 16 bits, so 0x20000 means 2.0 and any
     * later version also passes.
     */
    private boolean supportsGles2()
    {
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo config = am.getDeviceConfigurationInfo();

        return config.reqGlEsVersion >= 0x20000;
    }

    public Object3D loadObject(String modelPath)
    {
        return world.a(modelPath);
    }

    /**
     * Creates the view, renderer callback, both shaders, the world and the helper; call it once,
     * before the view is attached or any world method is used.
     */
    public void initialize(){
        boolean useGles2 = supportsGles2();
        renderCallback = new GlRenderer(this, useGles2);
        glView = new GLSurfaceView(activity);
        if (useGles2) {
            glView.setEGLContextClientVersion(2);
        }

        //设置EGL 配置，根据是否为GLES2 来设置不同的显示参数
        EglConfigChooser eglConfig = new EglConfigChooser(useGles2);
        glView.setEGLConfigChooser(eglConfig );
        glView.setRenderer(renderCallback);
        // Asks for a surface format with alpha, which matches the clear color below, whose alpha
        // is 0.
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        com.threed.jpct.i.T = true;


        // Define a simple shader
        // 8 个光源
        int MAX_LIGHTS = 8;
        int MAX_COLORS = 4;
        String fsh = "precision mediump float;"
                + "uniform sampler2D textureUnit0;" + "varying vec2 texCoord;"
                + "varying vec4 vertexColor;" + "void main() {"
                + "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;" + "}";
        // The uniform arrays have MAX_COLORS * 2 = 8 entries, one for each light block. The
        // directional term adds dirLightColor scaled by the negated dot product only when that
        // product is negative.
        String vsh = "uniform mat4 modelViewMatrix;" +
                "uniform mat4 modelViewProjectionMatrix; " +
                "uniform mat4 textureMatrix;" +
                "uniform vec4 additionalColor;" +
                "uniform vec4 ambientColor;" +
                "uniform float shininess;" +
                "uniform int lightCount;" +
                "uniform vec3 lightPositions[" + MAX_COLORS * 2 + "];" +
                "uniform vec3 diffuseColors[" + MAX_COLORS * 2 + "];" +
                "uniform vec3 specularColors[" + MAX_COLORS * 2 + "];" +
                "uniform float attenuation[" + MAX_COLORS * 2 + "];" +
                "uniform vec3 lightdirection;" +
                "uniform vec3 dirLightColor;" +
                "attribute vec4 position; " +
                "attribute vec3 normal;" +
                "attribute vec2 texture0;" +
                "varying vec2 texCoord;" +
                "varying vec4 vertexColor; "
                + "void main() {" + "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;" + "  vec4 vertexPos = modelViewMatrix * position;" + "  vertexColor = ambientColor + additionalColor;" + "  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;" + "  vec4 lightDirV4 = vec4(lightdirection, 0.0);" + "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);" + "  lightDirV4 = modelViewMatrix * lightDirV4;" + "  float angle = dot(lightDirV4.xyz, normalEye);" + "  if (angle < 0.0) {" + "    vertexColor += lightColorV4 * -angle;" + "  }";
        // 只在第一个光源中声明局部变量
        for (int i = 0; i < MAX_LIGHTS; i++) {
            // Only block 0 declares vertexPos, normalEye and the type of angle; the later blocks
            // sit inside it and reuse those names. Attenuation divides by 1 + distance *
            // attenuation[i]: at distance 100 with attenuation 0.01, diffuse and specular are
            // halved.
            vsh += "if (lightCount>" + (i) + ") {"
                    + (i == 0 ? "vec4 vertexPos = modelViewMatrix * position;"
                    + "vec3 normalEye   = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
                    + "float " : "")
                    + "angle = dot(normalEye, normalize(lightPositions[" + i + "] - vertexPos.xyz));"
                    + "if (angle > 0.0) {"
                    + "vertexColor += vec4((diffuseColors["
                    + i
                    + "] * angle + specularColors["
                    + i
                    + "] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions["
                    + i
                    + "] - vertexPos.xyz)*attenuation[" + i + "])), 1);" + "}";
        }
        // Closes all eight nested blocks at once; this count must equal the loop above, or the
        // shader source is unbalanced.
        for (int i = 0; i < MAX_LIGHTS; i++) {
            vsh += "}";
        }
        vsh += " " + "  gl_Position = modelViewProjectionMatrix * position; " + "}";

        normalShader = new GLSLShader(vsh, fsh);


        // 黑色着色器
        String bfsh = "precision mediump float;" + "uniform sampler2D textureUnit0;"
                + "varying vec2 texCoord;" + "varying vec4 vertexColor;"
                + "const vec4 BLACK = vec4(0,0,0,1);" + "void main() {"
                + "  gl_FragColor = BLACK;" + "}";

        String bvsh = "uniform mat4 modelViewMatrix;" +
                "uniform mat4 modelViewProjectionMatrix; " +
                "uniform mat4 textureMatrix;" +
                "uniform vec4 additionalColor;" +
                "uniform vec4 ambientColor;" +
                "uniform float shininess;" +
                "uniform int lightCount;" +
                "uniform vec3 lightPositions[" + MAX_COLORS * 2 + "];" +
                "uniform vec3 diffuseColors[" + MAX_COLORS * 2 + "];" +
                "uniform vec3 specularColors[" + MAX_COLORS * 2 + "];" +
                "uniform float attenuation[" + MAX_COLORS * 2 + "];" +
                "uniform vec3 lightdirection;" +
                "uniform vec3 dirLightColor;" +
                "attribute vec4 position; " +
                "attribute vec3 normal;" +
                "attribute vec2 texture0;" +
                "varying vec2 texCoord;" +
                "varying vec4 vertexColor; "
                + "void main() {" + "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;" + "  vec4 vertexPos = modelViewMatrix * position;" + "  vertexColor = ambientColor + additionalColor;" + "  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;" + "  vec4 lightDirV4 = vec4(lightdirection, 0.0);" + "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);" + "  lightDirV4 = modelViewMatrix * lightDirV4;" + "  float angle = dot(lightDirV4.xyz, normalEye);" + "  if (angle < 0.0) {" + "    vertexColor += lightColorV4 * -angle;" + "  }";

        for (int i = 0; i < MAX_LIGHTS; i++) {
            bvsh += "if (lightCount>"
                    + (i)
                    + ") {"
                    + (i == 0 ? "vec4 vertexPos = modelViewMatrix * position;"
                    + "vec3 normalEye   = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
                    + "float " : "")
                    + "angle = dot(normalEye, normalize(lightPositions["
                    + i
                    + "] - vertexPos.xyz));"
                    + "if (angle > 0.0) {"
                    + "vertexColor += vec4((diffuseColors["
                    + i
                    + "] * angle + specularColors["
                    + i
                    + "] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions["
                    + i + "] - vertexPos.xyz)*attenuation[" + i + "])), 1);" + "}";
        }

        for (int i = 0; i < MAX_LIGHTS; i++) {
            bvsh += "}";
        }

        bvsh += " " + "  gl_Position = modelViewProjectionMatrix * position; " + "}";

        blackShader = new GLSLShader(bvsh, bfsh);

        // 创建场景
        world = new World();
        world.a(255, 255, 255);
        world.a(normalShader);
        Light light1 = new Light(world);
        light1.a(500f);
        light1.a(new SimpleVector(-21, 80, 50));
        light1.a(40, 70, 50);
        light1.a();

        Light light2 = new Light(world);
        light2.a(500f);
        light2.a(new SimpleVector(21, 80, 50));
        light2.a(40, 70, 50);
        light2.a();



        // Starting values are yaw 0.625 * pi, pitch -0.19634955 and distance 120. The pitch range
        // has equal bounds, so setPitch always yields -0.19634955.
        cameraYaw = yawRange.z;
        cameraPitch = pitchRange.z;
        rightAxis = SimpleVector.a(1, 0, 0);
        cameraTarget = SimpleVector.a(0, 0, 0);
        cameraDistance = distanceRange.z;


        // 设置相机
        Camera cam = world.c();
        // position
        cam.a(-25f, 20f, 140f);
        cam.a(cameraDir, cameraUpDir);

        // 设置窗口描影的颜色（Background color）
        int colRed = 0;
        int colGreen = 0;
        int colBlue = 0;
        int colAlpha = 0;
        // All four components are 0, so the clear color is fully transparent black.
        clearColor = new RGBColor(colRed, colGreen, colBlue, colAlpha);

        uiHelper = new UiHelper();
        com.threed.jpct.util.b.a();

    }


    /**
     * Clamps into 0 to 2 * pi: for example, 7.0 becomes about 6.283 and -1 becomes 0.
     */
    public void setYaw(float yaw) {
        this.cameraYaw = Math.max(yawRange.x, Math.min(yawRange.y, yaw));
    }




    public void setShaderType(SHADER_TYPE type){
        this.shaderType = type;
    }


    public void setTransitionListener(TransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    public void addObject(Object3D o) {
        world.b(o);
    }

    /**
     * Captures three vectors from the world's camera as the start values and resets elapsed, so
     * the transition begins from where the camera is now. toUp keeps the caller's own vector, so
     * later changes to it move the end value.
     */
    public void startTransition(SimpleVector position, SimpleVector dir,SimpleVector up,float duration)
    {
        this.fromPosition = position.b();
        this.toPosition = dir.b();
        this.toUp = up;
        this.duration = duration;
        this.elapsed = 0;

        fromDir = this.world.c().b();
        startDir = this.world.c().c();
        startUp = this.world.c().a();



    }

    public void startAnimation(boolean animating,int totalFrame){
        this.animating = animating;
        this.totalFrames = totalFrame;
        this.frameIndex = 0;

    }


    public GLSLShader getShader(SHADER_TYPE shaderType)
    {
        GLSLShader shader;
        switch (shaderType) {

            case NORMAL:
                shader = normalShader;
                break;

            case BLACK:
                shader = blackShader;
                break;
            default:
                shader = normalShader;
                break;
        }
        return shader;
    }

    /**
     * Frees the frame buffer before nulling it and calls h on the world before dropping it.
     * Because activity is nulled too, and initialize reads it, the instance cannot be initialized
     * again.
     */
    public void release(){
        uiHelper.release();

        if (frameBuffer != null) {
            frameBuffer.c();
            frameBuffer = null;
        }

        world.h();
        this.activity = null;
        this.renderCallback = null;
        this.glView = null;
        this.frameBuffer = null;
        this.clearColor = null;
        this.world = null;
        this.uiHelper = null;
        this.gl10 = null;
        this.camera = null;

        this.transitionListener = null;
        this.normalShader = null;
        this.blackShader = null;

        System.gc();

    }

    /**
     * Both pitch bounds are -0.19634955, so any input, 0 or 1.5 for example, becomes -0.19634955.
     */
    public void setPitch(float pitch) {
        this.cameraPitch = Math.max(pitchRange.x, Math.min(pitchRange.y, pitch));
    }

    public void removeObject(Object3D o){
        world.a(o);
    }

    public void resume(){
        glView.onResume();
    }

    /**
     * Clamps into 60 to 240: 300 becomes 240 and 10 becomes 60.
     */
    public void setDistance(float distance) {
        this.cameraDistance = Math.max(distanceRange.x, Math.min(distanceRange.y, distance));
    }

    public GLSurfaceView getGlView(){
        return this.glView;
    }

    public World getWorld() {
        return world;
    }


    public void clearWorld(){
        world.h();
    }

    /**
     * Returns at once unless status is NORMAL. Otherwise it blocks, polling every 50 ms, until
     * status becomes STOPPED, and writes the halt request again if status flips back to NORMAL. It
     * must not be called from the thread that sets STOPPED, or it never returns.
     */
    public void stop(){
        if (status != STATUS.NORMAL){
            return;
        } else {
            status = STATUS.NORMAL_TO_STOP;
            while (status != STATUS.STOPPED){
                ThreadUtil.sleep(50);
                if (status == STATUS.NORMAL){
                    status = STATUS.NORMAL_TO_STOP;
                }
            }
        }
    }

    /**
     * Writes STOP_TO_NORMAL whatever the current status is and does not wait for the resume to
     * take effect.
     */
    public void start(){
        this.status = STATUS.STOP_TO_NORMAL;
    }

    public float getYaw(){
        return this.cameraYaw;
    }

    public float getPitch(){
        return this.cameraPitch;
    }

    public float getDistance(){
        return this.cameraDistance;
    }


    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public UiHelper getUiHelper() {
        return uiHelper;
    }


    /**
     * 转场动画
     */
    public void updateTransition(){

        this.elapsed += this.frameDelta * 0.001f;
        if (this.elapsed >= this.duration) {
            this.elapsed = duration;

        }
        float frac = this.elapsed / this.duration;

        // The same sequence of calls, mixing a start vector, an end vector and frac, builds the up
        // vector from startUp and toUp, the direction from startDir and toPosition, and the
        // position from fromDir and fromPosition.
        interpUp.b(this.toUp);
        interpUp.n(this.startUp);
        interpUp.c(frac);
        interpUp.m(startUp);

        interpDir.b(this.toPosition);
        interpDir.n(this.startDir);
        interpDir.c(frac);
        interpDir.m(this.startDir);
        interpDir.d(interpDir);

        interpPos.b(this.fromPosition);
        interpPos.n(this.fromDir);
        interpPos.c(frac);
        interpPos.m(this.fromDir);
        interpPos.d(interpPos);

        // Writes through the camera field, not through the world's camera that startTransition
        // read from.
        this.camera.e(interpUp);
        this.camera.a(interpPos, interpDir);

    }

}
