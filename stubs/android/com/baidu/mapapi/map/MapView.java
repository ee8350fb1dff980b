// Stand-in for the Baidu map SDK's MapView: a plain Web Mercator renderer (no tiles) of markers, polylines and the bubble.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoView;
    private LinearLayout zoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, while the Baidu SDK pauses, resumes and frees its map
     * renderer through them.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * No scale bar is drawn here, whatever the argument, unlike the Baidu SDK.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
        if (zoomControls == null && show) {
            zoomControls = new LinearLayout(getContext());
            zoomControls.setOrientation(LinearLayout.VERTICAL);
            zoomControls.addView(zoomButton("+", 1));
            zoomControls.addView(zoomButton("-", -1));
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            lp.setMargins(0, 0, 16, 48);
            addView(zoomControls, lp);
        }
        if (zoomControls != null) zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    private TextView zoomButton(String text, final int step) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextSize(20);
        b.setTextColor(Color.DKGRAY);
        b.setBackgroundColor(Color.WHITE);
        b.setGravity(Gravity.CENTER);
        b.setMinWidth(96);
        b.setMinHeight(96);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float zoom = Math.max(3, Math.min(21, map.status.zoom + step));
                map.status = new MapStatus(map.status.target, zoom);
                refresh();
            }
        });
        return b;
    }

    // ---- projection: 256 px tiles scaled by 2^zoom, map centre at the view centre
    private static double worldX(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    private static double worldY(double lat, double size) {
        double r = Math.toRadians(Math.max(-85.05, Math.min(85.05, lat)));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * size;
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.status.zoom);
    }

    float[] project(LatLng p) {
        double s = worldSize();
        LatLng c = map.status.target;
        return new float[]{(float) (worldX(p.longitude, s) - worldX(c.longitude, s) + getWidth() / 2.0),
                (float) (worldY(p.latitude, s) - worldY(c.latitude, s) + getHeight() / 2.0)};
    }

    LatLng unproject(float x, float y) {
        double s = worldSize();
        LatLng c = map.status.target;
        double wx = x - getWidth() / 2.0 + worldX(c.longitude, s);
        double wy = y - getHeight() / 2.0 + worldY(c.latitude, s);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / s))));
        return new LatLng(lat, wx / s * 360 - 180);
    }

    void fitPendingBounds() {
        LatLngBounds b = map.pendingBounds;
        if (b == null || getWidth() == 0 || getHeight() == 0) return;
        map.pendingBounds = null;
        double dx = worldX(b.northeast.longitude, 256) - worldX(b.southwest.longitude, 256);
        double dy = worldY(b.southwest.latitude, 256) - worldY(b.northeast.latitude, 256);
        double zoom = 21;
        if (dx > 0) zoom = Math.min(zoom, Math.log(getWidth() * 0.8 / dx) / Math.log(2));
        if (dy > 0) zoom = Math.min(zoom, Math.log(getHeight() * 0.8 / dy) / Math.log(2));
        map.status = new MapStatus(b.getCenter(), (float) Math.max(3, zoom));
    }

    void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        requestLayout();
        invalidate();
    }

    // ---- the bubble: a child view laid out above its point
    void showInfoView(final InfoWindow w) {
        if (infoView != null) removeView(infoView);
        infoView = null;
        if (w == null) return;
        if (w.view != null) {
            infoView = w.view;
            if (infoView.getParent() != null) ((ViewGroup) infoView.getParent()).removeView(infoView);
        } else {
            ImageView iv = new ImageView(getContext());
            iv.setImageBitmap(w.bitmap.getBitmap(getContext()));
            infoView = iv;
        }
        infoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (w.listener != null) w.listener.onInfoWindowClick();
            }
        });
        addView(infoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitPendingBounds();
        if (infoView != null && map.infoWindow != null) {
            float[] p = project(map.infoWindow.position);
            int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
            int l = (int) (p[0] - w / 2f), t = (int) (p[1] + map.infoWindow.yOffset - h);
            infoView.layout(l, t, l + w, t + h);
        }
    }

    private List<Marker> markersInDrawOrder() {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : map.overlays) if (o instanceof Marker) list.add((Marker) o);
        Collections.sort(list, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        // tile grid, so moves and zooms can be seen
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFD6D2C8);
        double tile = 256 * Math.pow(2, map.status.zoom - Math.floor(map.status.zoom));
        float[] o = project(new LatLng(85.05, -180));
        for (double x = ((o[0] % tile) + tile) % tile; x < getWidth(); x += tile) canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        for (double y = ((o[1] % tile) + tile) % tile; y < getHeight(); y += tile) canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
        for (Overlay ov : map.overlays) {
            if (!(ov instanceof Polyline)) continue;
            PolylineOptions po = ((Polyline) ov).options;
            Path path = new Path();
            for (int i = 0; i < po.points.size(); i++) {
                float[] p = project(po.points.get(i));
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[0], p[1]);
            }
            paint.setColor(po.color);
            paint.setStrokeWidth(po.width);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : markersInDrawOrder()) {
            Bitmap bm = m.icon == null ? null : m.icon.getBitmap(getContext());
            if (bm == null || m.position == null) continue;
            float[] p = project(m.position);
            canvas.drawBitmap(bm, p[0] - bm.getWidth() / 2f, p[1] - bm.getHeight(), paint);
        }
    }

    // ---- touch: a tap hits the topmost marker or the map
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) tap(e.getX(), e.getY());
        return true;
    }

    private void tap(float x, float y) {
        List<Marker> markers = markersInDrawOrder();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            Bitmap bm = m.icon == null ? null : m.icon.getBitmap(getContext());
            if (!m.clickable || bm == null || m.position == null) continue;
            float[] p = project(m.position);
            if (x >= p[0] - bm.getWidth() / 2f && x <= p[0] + bm.getWidth() / 2f && y >= p[1] - bm.getHeight() && y <= p[1]) {
                if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(m);
                return;
            }
        }
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(unproject(x, y));
    }
}
