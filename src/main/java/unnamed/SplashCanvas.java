/*
 * Each paint call grows a grid of filled black circles by one pixel of radius until the effect
 * ends, after which paint draws nothing and isFinished returns true.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// 过渡画面：在网格上画逐帧变大的黑色圆点，直径达到24后结束
public final class SplashCanvas extends Canvas implements Runnable {
  private static boolean done=false;

  private int radius;
  private boolean finished;

  public SplashCanvas() {
    new Thread(this);
  }

  public final boolean isFinished() {
    return finished;
  }

  public final void paint(Graphics g) {
    g.setColor(0xFF000000);
    if (!finished)
      radius++;
    if (!finished) {
      for (int i = 20; i >= 0; i--) {
        for (int j = 15; j >= 0; j--) {
          g.fillArc( (j << 4) + 8 - radius, (i << 4) + 8 - radius, radius << 1, radius << 1, 0, 360);
        }
      }
      // The twelfth paint brings the radius to 12, a diameter of 24, which ends the effect.
      if (radius << 1 >= 24) {
        radius = 0;
        finished = true;
      }
    }
    if (finished)
      done=false;
  }

  public final void run() {}
}
