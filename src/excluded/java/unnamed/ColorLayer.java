/*
 * Draws a layer whose paint color comes from a keyframed integer animation and whose optional
 * color filter comes from a value callback. The constructor hands the model's transform, scale,
 * frame range, time stretch and masks to AbstractLayer, then registers the opacity animation both
 * with this layer as update listener and with the owning BaseLayer. addValueCallback can later
 * redirect the opacity animation or swap the filter animation, and draw copies both current values
 * into the inherited paint before the superclass draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

public class ColorLayer extends AbstractLayer {
    private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    private final String layerName;
    private final boolean hidden;
    private final BaseLayer layer;

    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorLayer(LottieDrawable lottieDrawable, BaseLayer layer, ConversationTabNpcListItemBinding layerModel) {
        super(lottieDrawable, layer, layerModel.getTransform().createAnimation(), layerModel.getScale().createAnimation(), layerModel.getInFrame(), layerModel.getOutFrame(), layerModel.getStartFrame(), layerModel.getTimeStretch(), layerModel.getMasks());
        this.layerName = layerModel.getLayerName();
        this.hidden = layerModel.isHidden();
        this.layer = layer;
        this.opacityAnimation = layerModel.getOpacity().createAnimation();
        this.opacityAnimation.addUpdateListener(this);
        layer.addAnimation(this.opacityAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // Properties are compared by reference, so only the exact ViewDefaults constant objects
        // select a branch; any other property reaches only the superclass call.
        if (property == ViewDefaults.INT_TWO) {
            this.opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == ViewDefaults.DEFAULT_COLOR_FILTER) {
            // Detaching the old filter animation first keeps at most one registered with the layer
            // when a callback is replaced or cleared.
            if (this.colorFilterAnimation != null) {
                this.layer.removeAnimation(this.colorFilterAnimation);
            }

            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new ValueCallbackKeyframeAnimation<ColorFilter, ColorFilter>((LottieValueCallback<ColorFilter>) callback);
                this.colorFilterAnimation.addUpdateListener(this);
                this.layer.addAnimation(this.colorFilterAnimation);
            }
        }

    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden layer skips everything, including super.draw.
        if (!this.hidden) {
            this.paint.setColor(((IntegerKeyframeAnimation) this.opacityAnimation).getIntValue());
            if (this.colorFilterAnimation != null) {
                this.paint.setColorFilter(this.colorFilterAnimation.getValue());
            }

            super.draw(canvas, parentMatrix, parentAlpha);
        }
    }

    @Override
    public String getName() {
        return this.layerName;
    }
}
