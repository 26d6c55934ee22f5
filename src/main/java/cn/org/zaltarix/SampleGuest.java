/*
 * Turns horizontal flings into page changes on the activity's mViewFlipper. A fling that drifts
 * more than 100 px vertically is ignored. Otherwise a leftward fling longer than 100 px and faster
 * than 100 px/s slides in the next view, and a rightward one slides in the previous view, each
 * with matching in and out animations.
 */
package cn.org.zaltarix;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SampleGuest implements GestureDetector.OnGestureListener {
	BJTrafficIndexActivity activity;
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	public SampleGuest(BJTrafficIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claims the down event, so that when the detector's result is passed back from a touch
		// handler, the rest of the gesture still arrives and onFling can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			return false;
		// For example, a fling from x=400 to x=250 at -800 px/s gives 150 > 100 and 800 > 100, so
		// the next view is shown. Mirrored numbers reach the else branch and show the previous
		// view.
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// Right to left swipe action

			activity.mViewFlipper.setInAnimation(activity.getApplicationContext(), R.anim.push_right_in);
			activity.mViewFlipper.setOutAnimation(activity.getApplicationContext(), R.anim.push_left_out);
			activity.mViewFlipper.showNext();
		} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// Left to right swipe action

			activity.mViewFlipper.setInAnimation(activity.getApplicationContext(), R.anim.push_left_in);
			activity.mViewFlipper.setOutAnimation(activity.getApplicationContext(), R.anim.push_right_out);
			activity.mViewFlipper.showPrevious();
		}
		// Returns true even when neither branch ran, so every fling inside the vertical band
		// counts as consumed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

}
