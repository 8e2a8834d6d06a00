/*
 * Builds and drives a group of child layers from a list of layer models. The constructor turns
 * each model into a layer, pairs each matte source with the layer it mattes, and links parents by
 * id. Progress, bounds, key-path lookup and drawing are then passed on to the children held in
 * layers. An optional time-remap animation, taken from the model or from a value callback,
 * rewrites the progress the children receive. Mask and matte checks are computed once and cached.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public class CompositionLayer extends BaseLayer {
  /**
   * Top-level children in model order; layers consumed as mattes are kept out of this list and
   * reached only through setMatteLayer.
   */
  private final List<BaseLayer> layers = new ArrayList<>();
  private final RectF tempRect = new RectF();
  private final RectF layerBounds = new RectF();
  private Paint layerPaint = new Paint();
  /**
   * Both flags stay null until the first hasMasks or hasMatte call, then hold the cached answer
   * for the life of the object.
   */
  @Nullable private Boolean hasMasks;
  @Nullable private Boolean hasMatte;

  /**
   * When non-null, its value replaces the incoming progress in setProgress; this layer listens to
   * it so that value changes reach it.
   */
  @Nullable private BaseKeyframeAnimation<Float, Float> timeRemapping;

  public CompositionLayer(LottieDrawable lottieDrawable, LayerModel layerModel,
      List<LayerModel> layerModels, LottieComposition composition) {
    super(lottieDrawable, layerModel);

    AnimatableFloatValue timeRemapping = layerModel.getTimeRemapping();
    if (timeRemapping != null) {
      this.timeRemapping = timeRemapping.createAnimation();
      addAnimation(this.timeRemapping);
      this.timeRemapping.addUpdateListener(this);
    } else {
      this.timeRemapping = null;
    }
    // 按 id 缓存所有 layer
    LongSparseArray<BaseLayer> layerMap =
        new LongSparseArray<>(composition.getLayers().size());
    BaseLayer mattedLayer = null;
    // 从后往前 解析每个layer，并通过缓存  引用其他layer的View对象（mATTe 和 parent）
    for (int i = layerModels.size() - 1; i >= 0; i--) {
      LayerModel lm = layerModels.get(i);
      BaseLayer layer = BaseLayer.forModel(lm, lottieDrawable, composition);
      if (layer == null) {
        continue;
      }
      layerMap.put(layer.getLayerModel().getId(), layer); // 当前layer
      if (mattedLayer != null) {
        mattedLayer.setMatteLayer(layer); // mATTe
        mattedLayer = null;
      } else {
        // Inserting at index 0 while walking backwards keeps layers in the same order as
        // layerModels.
        layers.add(0, layer);  // layers
        switch (lm.getMatteType()) { // mATTe 标志
          case ADD:
          case INVERT:
            mattedLayer = layer;
            break;
          default:
            break;
        }
      }
    }

    // Parents are linked in a second pass over the id map because a parent may come later in the
    // model list than its child. Matte layers are in the map too, so they get parents as well, and
    // a parent id that matches no layer leaves the layer unparented.
    for (int i = 0; i < layerMap.size(); i++) {
      // Need to be careful if flattening layers. We can't assume that the parent of
      // any layer has already been visited.
      long key = layerMap.keyAt(i);
      BaseLayer layerView = layerMap.get(key);

      if (layerView == null) {
        continue;
      }

      BaseLayer parentView = layerMap.get(layerView.getLayerModel().getParentId());
      if (parentView != null) {  // parent
        layerView.setParentLayer(parentView);
      }
    }
  }

  @Override public void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    // Each child matches the key path itself, and results collect in accumulator in child order.
    for (int i = 0; i < layers.size(); i++) {
      BaseLayer layer = layers.get(i);
      layer.resolveLayerKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }
  }

  /**
   * Sets the progress to the specified value.
   */
  @Override public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    super.setProgress(progress);
    if (timeRemapping != null) {
      // The extra 0.01 ms keeps the divisor above zero for a zero-length composition and keeps a
      // remap to the very end just under 1.
      float durationMs = lottieDrawable.getComposition().getDuration() + 0.01f;
      float startFrame = layerModel.getComposition().getStartFrame();

      // The remap value is multiplied by the frame rate into a frame, shifted by the start frame,
      // turned back into milliseconds and divided by the duration. For example, value 1.5 at 30
      // fps with start frame 0 and a 3000 ms duration gives 45 frames, then 1500 ms, then about
      // 0.5.
      progress = ((timeRemapping.getValue().floatValue() * layerModel.getComposition().getFrameRate() - startFrame) / layerModel.getComposition().getFrameRate() * 1000f) / durationMs;
    }
    if (timeRemapping == null) {
      // The start offset is removed only when there is no remap. For example, progress 0.5 with
      // start progress 0.1 and time stretch 2 gives (0.5 - 0.1) / 2 = 0.2; a stretch of 0 is
      // skipped rather than divided by.
      progress -= layerModel.getStartProgress();
    }
    if (layerModel.getTimeStretch() != 0) {
      progress /= layerModel.getTimeStretch();
    }
    for (int i = layers.size() - 1; i >= 0; i--) {  // 从下往上，逐个 layer 设置  progress
      layers.get(i).setProgress(progress);
    }
  }

  /**
   * Counts only masks on ShapeLayer children and, recursively, whatever nested CompositionLayers
   * report; masks on other child types do not make this true.
   */
  public boolean hasMasks() {
    if (hasMasks == null) {
      for (int i = layers.size() - 1; i >= 0; i--) {
        BaseLayer l = layers.get(i);
        if (l instanceof ShapeLayer) {
          if (l.hasMasksOnThisLayer()) {
            hasMasks = true;
            return true;
          }
        } else if (l instanceof CompositionLayer && ((CompositionLayer) l).hasMasks()) {
          hasMasks = true;
          return true;
        }
      }
      hasMasks = false;
    }
    return hasMasks;
  }

  /**
   * Unlike hasMasks, this checks only this layer and its direct children, not deeper descendants.
   */
  public boolean hasMatte() {
    if (hasMatte == null) {
      if (hasMatteOnThisLayer()) {
        hasMatte = true;
        return true;
      }
      for (int i = layers.size() - 1; i >= 0; i--) {
        if (layers.get(i).hasMatteOnThisLayer()) {
          hasMatte = true;
          return true;
        }
      }
      hasMatte = false;
    }
    return hasMatte;
  }

  @Override
  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
    super.addValueCallback(property, callback);
    // The property is compared by reference, so only that exact constant touches time remapping. A
    // null callback clears the callback on the existing remap animation; a non-null one installs a
    // new callback-driven animation as timeRemapping.
    if (property == ViewDefaults.FLOAT_THIRTEEN) {
      if (callback == null) {
        // Removing the callback clears it.
        if (timeRemapping != null) {
          timeRemapping.setValueCallback(null);
        }
      } else {
        //noinspection unchecked
        timeRemapping = new ValueCallbackKeyframeAnimation(callback);
        timeRemapping.addUpdateListener(this);
        addAnimation(timeRemapping);
      }
    }
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.getBounds(outBounds, parentMatrix, applyParents);
    for (int i = layers.size() - 1; i >= 0; i--) {
      // RectF.union ignores an empty rectangle, so resetting to zero stops a child that reports no
      // bounds from adding the previous child's rectangle again.
      tempRect.set(0, 0, 0, 0);
      // Children are measured with the inherited boundsMatrix rather than parentMatrix.
      layers.get(i).getBounds(tempRect, boundsMatrix, true);
      outBounds.union(tempRect);
    }
  }

  @Override
  public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    LOTTIEUtils.beginSection("CompositionLayer#draw");
    // Bounds start as the precomp size and are mapped into canvas space for clipping and for the
    // offscreen layer.
    layerBounds.set(0, 0, layerModel.getPreCompWidth(), layerModel.getPreCompHeight());

    parentMatrix.mapRect(layerBounds);

    // Flattening needs more than one child and partial alpha. With parentAlpha 128 and three
    // children, the children draw at 255 into one offscreen layer that is composited once at 128.
    boolean flatten = lottieDrawable.isApplyingOpacityToLayersEnabled() && layers.size() > 1 && parentAlpha != 255;
    int alpha = parentAlpha;

    if (flatten) {
      // Our content and child layers may have transparency. Rendering them to this new
      // surface allows us to apply that transparency as a group.
      // So, rather than setting the alpha and multiply the alpha of every child, we render
      // the view with alpha 1 and set the alpha after to the canvas so it can be a single
      // operation.
      layerPaint.setAlpha(parentAlpha);
      CanvasUtils.saveLayerCompat(canvas, layerBounds, layerPaint);
      alpha = 255;
    } else {
      canvas.save();
    }

    // Children are drawn from last to first, so index 0 paints last and ends up on top.
    for (int i = layers.size() - 1; i >= 0; i--) {
      boolean nonEmptyClip = true;
      // A zero precomp size skips clipping; when clipping leaves nothing, clipRect returns false
      // and that child is not drawn.
      if (!layerBounds.isEmpty()) {
        nonEmptyClip = canvas.clipRect(layerBounds);
      }
      if (nonEmptyClip) {
        layers.get(i).draw(canvas, parentMatrix, alpha);
      }
    }
    // A single restore balances either the save or the saveLayer above.
    canvas.restore();
    LOTTIEUtils.endSection("CompositionLayer#draw");
  }


}
