/*
 * Shows a burst model and a label model over the player and over each opponent whose
 * EffectComponent has finished set, and hides both otherwise. The constructor builds a list with
 * self at index 0 and the targets after it. It creates one burst and one label per entry, each set
 * up from that car's model and added to self's world. update re-checks finished every frame, and
 * hide clears it. A GLSL shader is compiled into a static field on the first construction and kept
 * for later instances.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class DefenseEffect {
    /**
     * 玩家，机器人
     */
    private EffectComponent[] effects;
    private Object3D bursts[];
    private Object3D labels[];

    /**
     * Static, so the two shader sources are compiled only when the first DefenseEffect is
     * constructed; later instances skip the block.
     */
    private static GLSLShader shaderProgram = null;


    public DefenseEffect(Entity self, Entity[] targets) {
        if (shaderProgram == null) {
            final String vertexShader =
                    "uniform mat4 modelViewProjectionMatrix; " +
                            "uniform mat4 textureMatrix;" +
                            "uniform vec4 additionalColor;" +
                            "uniform vec4 ambientColor;" +
                            "attribute vec4 position; " +
                            "attribute vec2 texture0;" +
                            "varying vec2 texCoord;" +
                            "varying vec4 vertexColor; " +
                            "void main() {" +
                            "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;" +
                            "  vertexColor = ambientColor + additionalColor;" +
                            "  gl_Position = modelViewProjectionMatrix * position; " +
                            "}";

            // Multiplies the textured color by 2.5 (1 + WAVE_WEIGHT) in two bands of texCoord.y *
            // WAVE_NUM. The first is WAVE_WIDTH_HALF wide, starting at wavePos - WAVE_WIDTH
            // (wrapped by +1 when negative); the second ends at wavePos. With wavePos 0.5 the
            // bands cover scaled y 0.3 to 0.5, which is texCoord.y 0.15 to 0.25; elsewhere the
            // factor is 1.
            final String fragmentShader =
                    "precision mediump float;" +
                            "uniform sampler2D textureUnit0;" +
                            "uniform float wavePos;" +

                            "const float WAVE_NUM = 2.0;" +
                            "const float WAVE_WIDTH = 0.2;" +
                            "const float WAVE_WIDTH_HALF = 0.1;" +
                            "const float WAVE_WEIGHT = 1.5;" +

                            "varying vec2 texCoord;" +
                            "varying vec4 vertexColor;" +
                            "void main() {" +
                            "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;" +
                            "  float wave = 0.0;" +
                            "  float scaledY = texCoord.y * WAVE_NUM;" +
                            "  float lowerPos = wavePos - WAVE_WIDTH;" +
                            "  if(lowerPos < 0.0)" +
                            "  {" +
                            "    lowerPos = lowerPos + 1.0;" +
                            "  }" +

                            "  if(scaledY > lowerPos && scaledY < lowerPos + WAVE_WIDTH_HALF)" +
                            "  {" +
                            "    wave = 1.0;" +
                            "  } else if(scaledY >= wavePos - WAVE_WIDTH_HALF && scaledY < wavePos) {" +
                            "    wave = 1.0;" +
                            "  }" +

                            "  wave = 1.0 + wave * WAVE_WEIGHT;" +
                            "  gl_FragColor = gl_FragColor * wave;" +
                            "}";
            shaderProgram = new GLSLShader(vertexShader, fragmentShader);
        }

        // A null targets array counts as no opponents, so every array below has length one and
        // only self gets a burst and label.
        final int len = (targets == null ? 0 : targets.length);
        Entity[] entities = new Entity[len + 1];
        entities[0] = self;
        for (int i = 1; i < entities.length; i++) {
            entities[i] = targets[i - 1];
        }

        effects = new EffectComponent[entities.length];
        // models is local; the bursts and labels keep their link to each car through the calls
        // made in createBurst and createLabel.
        Object3D[] models = new Object3D[entities.length];
        bursts = new Object3D[entities.length];
        labels = new Object3D[entities.length];
        World world = self.getContext().getWorld();
        for (int i = 0; i < entities.length; i++) {
            effects[i] = (EffectComponent) entities[i].getComponent(ComponentType.EFFECT);
            models[i] = ((ModelComponent) entities[i].getComponent(ComponentType.MODEL3D)).getObject3d();
            bursts[i] = createBurst(world, models[i]);
            labels[i] = createLabel(world, models[i]);
        }
    }

    private Object3D createBurst(World world, Object3D model) {
        Object3D o = ModelLoader.copyModel(Res.models.getModel("baozha"), true, false);
        o.b(false);
        o.b("__defense__");
        o.d(false);
        o.c(100);
        o.a(model.h(Util.tmpVectorB));
        o.f(model);
        o.a(0);
        world.b(o);
        return o;
    }

    private Object3D createLabel(World world, Object3D model) {
        Object3D o = ModelLoader.copyModel(Res.models.getModel("ranking"), true, false);
        o.e(false);
        o.b(false);
        o.b("defense2");
        o.d(false);
        o.c(150);
        o.f(8.5f);
        o.d(3.1415927f);
        // Uses two scratch vectors so the second h result does not overwrite the first before they
        // are combined. The label then sits 22 units above the combined y.
        SimpleVector pos = model.h(Util.tmpVectorB);
        SimpleVector bound = model.h(Util.tmpVectorC);
        pos.n(bound);
        o.a(pos.x, pos.y + 22, pos.z);
        o.a(0);
        o.f(model);

        world.b(o);
        return o;
    }

    /**
     * Left empty; hide is the method that clears the finished flags.
     */
    public void reset() {
    }

    /**
     * Visibility is recomputed from finished on every call, so clearing the flag elsewhere hides
     * the pair on the next update. While finished holds, c(0.3f) is applied to the label on each
     * frame.
     */
    public void update(long diff) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i].finished) {
                bursts[i].b(true);
                labels[i].b(true);
                labels[i].c(0.3f);
            } else {
                bursts[i].b(false);
                labels[i].b(false);
            }
        }
    }

    /**
     * Clearing finished as well as calling b(false) stops the next update from turning the pair
     * back on.
     */
    public void hide() {
        for (int i = 0; i < effects.length; i++) {
            effects[i].finished = false;
            bursts[i].b(false);
            labels[i].b(false);
        }
    }

}
