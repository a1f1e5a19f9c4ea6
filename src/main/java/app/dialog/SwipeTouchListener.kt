package app.dialog

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class SwipeTouchListener(
    private var context: Context?,
    private var onSwipe: (top: Boolean, bottom: Boolean, right: Boolean, left: Boolean) -> Unit
) : View.OnTouchListener {

    private var gestureDetector = GestureDetector(context, SwipeGestureListener(onSwipe))

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private class SwipeGestureListener(
        private var onSwipe: (top: Boolean, bottom: Boolean, right: Boolean, left: Boolean) -> Unit
    ) : GestureDetector.SimpleOnGestureListener() {

        companion object {
            private const val SWIPE_THRESHOLD = 100 // Threshold for swipe distance
            private const val SWIPE_VELOCITY_THRESHOLD = 100 // Threshold for swipe velocity
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Must return true for the gesture to be recognized
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                // e1: Event at the start of the fling
                // e2: Event at the end of the fling

                val diffY = e2.y - e1.y // Vertical difference
                val diffX = e2.x - e1.x // Horizontal difference

                if (Math.abs(diffX) > Math.abs(diffY)) { // Predominantly horizontal swipe
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) { // Right swipe
                            onSwipe(false, false, true, false) // Notify listener
                        } else { // Left swipe
                            onSwipe(false, false, false, true)
                        }
                        result = true // Gesture handled
                    }
                }

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return result
        }
    }
}
