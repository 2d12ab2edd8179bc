package com.drabenix.android.start;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;

/**
 * 商品大图: the image of the extra "img" (URL) full screen with the extra "name" as title. The
 * image is shown fitted to the screen and can then be dragged and pinch-zoomed.
 */
public class StartDetailMoveImgActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	private ImageView top_image;//返回
	private TextView top_title;//标题
	private ImageView moveimg;//大图
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	int mode = NONE;// 初始状态
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	// 操作模式
	static final int NONE = 0;// 无
	static final int DRAG = 1;// 拖动
	static final int ZOOM = 2;// 缩放

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startdetail_moveimg);
		// The detail page under this one keeps using the shared image caches.
		isCleanimage = false;

		top_image = (ImageView) findViewById(R.id.top_image);
		top_title = (TextView) findViewById(R.id.top_title);
		moveimg = (ImageView) findViewById(R.id.moveimg);
		top_image.setOnClickListener(this);
		moveimg.setOnTouchListener(this);

		top_title.setText(getIntent().getStringExtra("name"));
		// The loaded image is placed fitted to the screen again, even if the placeholder was
		// already moved.
		imageLoader.displayImage(getIntent().getStringExtra("img"), moveimg, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				moveimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Takes over the current placement (fitted on the first touch) and moves the image by
			// its matrix from now on.
			matrix.set(moveimg.getImageMatrix());
			savedMatrix.set(matrix);
			moveimg.setScaleType(ImageView.ScaleType.MATRIX);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Two fingers closer than 10 px are ignored, so the scale cannot jump.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		moveimg.setImageMatrix(matrix);
		return true;
	}

	/** 活动距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 中心点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
