/*
 * Shows one pose instruction as an inflated image-and-message row, centered horizontally, then
 * swaps in a success or failure image and message when the pose ends. The constructor inflates
 * once through load and keeps rootView, which stopPose later updates in place through the
 * poseImageIV and poseMsgTV views of that layout.
 */
package com.torrenex.view.living.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.view.util.ResUtil;
import com.torrenex.view.util.SoundUtil;

import java.util.Random;

/**
 * 姿势视图
 */
@SuppressLint("InflateParams")
public class FacePoseView extends LinearLayout{
	/**
	 * Pose codes accepted by the constructor; any other code leaves the image resource 0 and the
	 * message empty.
	 */
	public static final int P_LEFT=1;
	public static final int P_RIGHT=2;
	public static final int P_BLINK=3;
	public static final int P_SMILE=4;
	public static final int P_ALLYAO=5;
	private Context context;
	private View rootView;
	private ResUtil resUtil;
	private Random random;

	public FacePoseView(Context context,int code){
		super(context);
		resUtil = ResUtil.get(context);
		this.context = context;
		random = new Random();
		load(code);
	}

	public void stopPose(boolean succ,boolean last){
		int resId;
		String msg="";
		if (succ) {
			resId = resUtil.drawable("living_well");
			if (last) {
				msg = "最后一步哦";
				SoundUtil.getInstance(context).play(resUtil.raw("living_last"));
			}else {
				// nextInt(3) yields only 0, 1 or 2, so one praise message and its matching sound
				// is always picked.
				int ri=random.nextInt(3);
				if (ri==0) {
					msg = "做的不错";
					SoundUtil.getInstance(context).play(resUtil.raw("living_good3"));
				}else if (ri==1) {
					msg = "棒棒的";
					SoundUtil.getInstance(context).play(resUtil.raw("living_good2"));
				}else if (ri==2) {
					msg = "很好";
					SoundUtil.getInstance(context).play(resUtil.raw("living_good1"));
				}
			}
		}else {
			// Failure shows its image and message but plays no sound.
			msg = "检测失败";
			resId = resUtil.drawable("living_fail");
		}
		View pi = rootView.findViewById(resUtil.id("poseImageIV"));
		pi.setBackgroundResource(resId);
		TextView pt = (TextView) rootView.findViewById(resUtil.id("poseMsgTV"));
		pt.setText(msg);
	}

	private void load(int code){
		int resId = 0;
		String msg = "";
		switch (code) {
			case P_LEFT:
				resId = resUtil.drawable("living_left");
				msg = "左转头45度";
				break;
			case P_RIGHT:
				resId = resUtil.drawable("living_right");
				msg = "右转头45度";
				break;
			case P_BLINK:
				resId = resUtil.drawable("living_eye");
				msg = "眨眨眼";
				break;
			case P_SMILE:
				resId = resUtil.drawable("living_smile");
				msg = "露齿微笑";
				break;
			case P_ALLYAO:
				resId = resUtil.drawable("living_shake");
				msg = "请左右摇头";
				break;

			default:
				break;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so explicit wrap-content params are supplied when it is added;
		// addViewInLayout adds it without requesting a new layout pass.
		rootView=inflater.inflate(resUtil.layout("layout_item_living_pose"), null);
		View pi = rootView.findViewById(resUtil.id("poseImageIV"));
		pi.setBackgroundResource(resId);
		TextView pt = (TextView) rootView.findViewById(resUtil.id("poseMsgTV"));
		pt.setText(msg);
		addViewInLayout(rootView, 0,
				new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}
}
