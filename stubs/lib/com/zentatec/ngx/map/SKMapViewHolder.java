// Stand-in for the map engine's map view holder (com.zentatec.ngx.map): a plain FrameLayout inflated from the app's layout.
package com.zentatec.ngx.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentatec.ngx.map.maplistener.SKAnnotationListener;
import com.zentatec.ngx.map.maplistener.SKMapActionListener;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.map.maplistener.SKPanListener;
import com.zentatec.ngx.map.maplistener.SKZoomListener;

/**
 * Holds one map surface and its callout, turns touches into map gestures and listener calls, and
 * reports the surface as created on the main thread at the first onResume.
 */
public class SKMapViewHolder extends FrameLayout {

    /**
     * A tap this close (in dp) to an annotation selects it.
     */
    private static final float ANNOTATION_TOUCH_RADIUS_DP = 24;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SKMapSurfaceView mapSurfaceView;
    private SKCalloutView calloutView;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private boolean surfaceReported;

    private SKMapTapListener mapTapListener;
    private SKMapSurfaceCreatedListener mapSurfaceCreatedListener;
    private SKMapActionListener mapActionListener;
    private SKAnnotationListener mapAnnotationListener;
    private SKZoomListener zoomListener;
    private SKPanListener panListener;

    public SKMapViewHolder(Context context) {
        super(context);
        init(context);
    }

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mapSurfaceView = new SKMapSurfaceView(context);
        addView(mapSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        calloutView = new SKCalloutView(context, mapSurfaceView);
        addView(calloutView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mapSurfaceView.calloutView = calloutView;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SKScreenPoint point = new SKScreenPoint(e.getX(), e.getY());
                SKAnnotation annotation = findAnnotationAt(point);
                if (annotation != null) {
                    if (mapAnnotationListener != null) {
                        mapAnnotationListener.onAnnotationSelected(annotation);
                    }
                } else if (mapTapListener != null) {
                    mapTapListener.onSingleTap(point);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mapSurfaceView.zoomBy(1);
                if (mapActionListener != null) {
                    mapActionListener.onActionZoom();
                }
                if (mapTapListener != null) {
                    mapTapListener.onDoubleTap(new SKScreenPoint(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mapTapListener != null) {
                    mapTapListener.onLongPress(new SKScreenPoint(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mapSurfaceView.panBy(distanceX, distanceY);
                if (mapActionListener != null) {
                    mapActionListener.onActionPan();
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mapSurfaceView.zoomBy((float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                if (mapActionListener != null) {
                    mapActionListener.onActionZoom();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SKScreenPoint point = new SKScreenPoint(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && panListener != null) {
            panListener.onMapActionDown(point);
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && panListener != null) {
            panListener.onMapActionUp(point);
        }
        return true;
    }

    private SKAnnotation findAnnotationAt(SKScreenPoint point) {
        float radius = ANNOTATION_TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (SKAnnotation annotation : mapSurfaceView.getAnnotations()) {
            if (annotation.getLocation() == null) {
                continue;
            }
            SKScreenPoint annotationPoint = mapSurfaceView.coordinateToPoint(annotation.getLocation());
            if (Math.hypot(annotationPoint.getX() - point.getX(), annotationPoint.getY() - point.getY()) <= radius) {
                return annotation;
            }
        }
        return null;
    }

    public void onResume() {
        if (surfaceReported) {
            return;
        }
        surfaceReported = true;
        mainHandler.post(() -> {
            if (mapSurfaceCreatedListener != null) {
                mapSurfaceCreatedListener.onSurfaceCreated(this);
            }
        });
    }

    /**
     * Nothing to release: there is no rendering surface.
     */
    public void onPause() {
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mapSurfaceView;
    }

    public SKCalloutView getCalloutView() {
        return calloutView;
    }

    //<editor-fold desc="Listener setters">
    public void setMapTapListener(SKMapTapListener mapTapListener) {
        this.mapTapListener = mapTapListener;
    }

    public void setMapSurfaceCreatedListener(SKMapSurfaceCreatedListener mapSurfaceCreatedListener) {
        this.mapSurfaceCreatedListener = mapSurfaceCreatedListener;
    }

    public void setMapActionListener(SKMapActionListener mapActionListener) {
        this.mapActionListener = mapActionListener;
    }

    public void setMapAnnotationListener(SKAnnotationListener mapAnnotationListener) {
        this.mapAnnotationListener = mapAnnotationListener;
    }

    /**
     * Kept for rotation gestures; the stand-in recognises none.
     */
    public void setZoomListener(SKZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setPanListener(SKPanListener panListener) {
        this.panListener = panListener;
    }
    //</editor-fold>
}
