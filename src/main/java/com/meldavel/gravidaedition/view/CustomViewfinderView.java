package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView { 
	
	public int laserLinePosition = 0;
	public LinearGradient linearGradient;
	
	public float position[]={0,0.5f,1};
	/**
	 * The first and last colours have zero alpha, so the band fades from transparent at its ends
	 * to opaque white in the middle.
	 */
	public int colors[]={0xFFFFFF,0xFFFFFFFF,0xFFFFFF};
	
	public CustomViewfinderView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 
	
	
	
	/**
	 * Draws corner brackets and a dimmed mask outside the framing rect. Inside it draws either the
	 * result bitmap or a moving scan band with candidate points. Returns early until the framing
	 * rect and the preview size are known.
	 */
	@Override
	public void onDraw(Canvas canvas) {
	    refreshSizes();
	    if (framingRect == null || previewSize == null) {
	      return;
	    }
	    
	    Rect frame = framingRect;
	    // zxing-android-embedded 4.x keeps the preview size instead of a preview framing rect
	    Rect previewFrame = new Rect(0, 0, previewSize.width, previewSize.height);
	    int width = canvas.getWidth();
	    int height = canvas.getHeight();
	    
	    //边框颜色
	    paint.setColor(Color.WHITE);
	    // Each corner is two bars 70 px long and 10 px thick, one horizontal and one vertical.
	    int linePadding = 10;
	    int lineLength = 70;
	    
	  //左上角竖线
        canvas.drawRect(frame.left, frame.top, 
        		frame.left + lineLength, 
        		frame.top + linePadding, paint);
        canvas.drawRect(frame.left, frame.top, 
        		frame.left + linePadding, 
        		frame.top + lineLength,
                paint);
        // 右上角竖线
        canvas.drawRect(frame.right - lineLength, frame.top, 
        		frame.right,
                frame.top + linePadding, paint 
                );
        canvas.drawRect(frame.right - linePadding,
        		frame.top, frame.right,
                frame.top + lineLength, paint 
                );
        // 右下角竖线
        canvas.drawRect(frame.right - lineLength, 
        		frame.bottom - linePadding,
                frame.right, frame.bottom,
                paint);
        canvas.drawRect(frame.right - linePadding,
        		frame.bottom - lineLength, frame.right, 
        		frame.bottom, paint);
        // 左下角竖线
        canvas.drawRect(frame.left, 
        		frame.bottom - linePadding,
        		frame.left + lineLength,
                frame.bottom, paint 
                );
        canvas.drawRect(frame.left,
        		frame.bottom - lineLength, 
        		frame.left + linePadding, 
        		frame.bottom, 
        		paint);
        
	    paint.setColor(resultBitmap != null ? resultColor : maskColor);
	    canvas.drawRect(0, 0, width, frame.top, paint);
	    // The +1 offsets start the side and bottom mask just past the frame's right and bottom
	    // edges.
	    canvas.drawRect(0, frame.top, frame.left,  frame.bottom + 1, paint);
	    canvas.drawRect(frame.right + 1, frame.top,  width, frame.bottom + 1, paint);
	    canvas.drawRect(0, frame.bottom + 1,  width, height, paint);
	    if (resultBitmap != null) {
	      // 画出预览的结果
	      paint.setAlpha(160);
	      canvas.drawBitmap(resultBitmap, null, frame, paint);
	    } else {
	      //画扫描线：每次下移5像素，超出扫描框后回到顶部
	      laserLinePosition = laserLinePosition +5;
	      // Wraps once the band's bottom would pass the frame height. At 5 px per 16 ms redraw, a 500 px frame
	      // takes 100 frames, about 1.6 s, per sweep.
	      if(laserLinePosition>frame.height()-10){
	    	  laserLinePosition=0;
	      }
	      //设置线性渐变
	      linearGradient=new LinearGradient(frame.left+1, frame.top+laserLinePosition, frame.right-1, frame.top+10+laserLinePosition, colors, position, Shader.TileMode.CLAMP);
	      //把渐变应用至画笔
	      paint.setShader(linearGradient);
	      //开始画矩形框
	      canvas.drawRect(frame.left+1, frame.top+laserLinePosition, frame.right-1,frame.top+10+laserLinePosition,paint);
	      //清空画笔的shader属性
	      paint.setShader(null);
	      
	      // 画二维码上面的可能是结果的点
	      float scaleX = width / (float) previewFrame.width();
	      // Maps preview coordinates onto the view. A 600 px view over a 300 px preview gives
	      // scaleX 2, so a point at x 50 is drawn at x 100.
	      float scaleY = height / (float) previewFrame.height();
	      List<ResultPoint> currentPossible = possibleResultPoints;
	      List<ResultPoint> currentLast = lastPossibleResultPoints;
	      int frameLeft = 0;
	      int frameTop = 0;
	      if (currentPossible.isEmpty()) {
	        lastPossibleResultPoints = null;
	      } else {
	        // Points found since the last draw are shown once at radius 6 and kept as the last
	        // list. They are shown once more at radius 3 on the next draw, then dropped.
	        possibleResultPoints = new ArrayList<ResultPoint>(5);
	        lastPossibleResultPoints = currentPossible;
	        paint.setColor(resultPointColor);
	        paint.setAlpha(160);
	        for (ResultPoint point : currentPossible) {
	          canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
	                            frameTop + (int) (point.getY() * scaleY),
	                            6.0f, paint);
	        }
	      }
	      if (currentLast != null) {
	        paint.setColor(resultPointColor);
	        paint.setAlpha(80);
	        for (ResultPoint point : currentLast) {
	          canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
	                            frameTop + (int) (point.getY() * scaleY),
	                            3.0f, paint);
	        }
	      }
	      
	      // 只刷新扫描框的内容，其他地方不刷新
	      postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom);
	      
	    }
	}
	
}
