import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Window helpers shared by the tests of both parts. They work from the test thread: a click is
 * queued on the event thread, so a modal dialog that it opens does not block the test, and the
 * dialog is then found among the showing windows and answered.
 */
public class Gui {
  /** Thrown in place of System.exit called by the program's own classes. */
  public static class Exit extends SecurityException {
  }

  public static volatile int exits;

  static {
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int status) {
        // The program's classes are in the default package; the test runner's own exit goes on.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
          if (e.getClassName().indexOf('.') < 0 && !e.getClassName().startsWith("Gui")) {
            exits++;
            throw new Exit();
          }
        }
      }
    });
  }

  /** Runs r on the event thread and waits for it. */
  public static void edt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Waits until the event thread has handled what is queued. */
  public static void sync() {
    edt(new Runnable() {
      public void run() {
      }
    });
  }

  /** The showing window that has a title, label or button with this text; waits up to 120 s. */
  public static Window window(String text) {
    for (int i = 0; i < 1200; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && (text.equals(title(w)) || find(w, text) != null)) {
          return w;
        }
      }
      pause(100);
    }
    fail("no window shows " + text);
    return null;
  }

  static String title(Window w) {
    return w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
  }

  /** The button or label with this text inside c, or null. */
  public static Component find(Container c, String text) {
    for (Component k : c.getComponents()) {
      if ((k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
          || (k instanceof JLabel && text.equals(((JLabel) k).getText()))) {
        return k;
      }
      if (k instanceof Container) {
        Component r = find((Container) k, text);
        if (r != null) {
          return r;
        }
      }
    }
    return null;
  }

  /** The n-th component of this type inside c, in layout order. */
  public static <T> T nth(Container c, Class<T> type, int n) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && n-- == 0) {
        return type.cast(k);
      }
      if (k instanceof Container) {
        int before = count((Container) k, type);
        if (n < before) {
          return nth((Container) k, type, n);
        }
        n -= before;
      }
    }
    return null;
  }

  static int count(Container c, Class<?> type) {
    int n = 0;
    for (Component k : c.getComponents()) {
      n += (type.isInstance(k) ? 1 : 0) + (k instanceof Container ? count((Container) k, type) : 0);
    }
    return n;
  }

  /** Clicks the button with this text in the window that shows it, without waiting. */
  public static void click(String text) {
    click(window(text), text);
  }

  /** Clicks the button with this text inside w, without waiting. */
  public static void click(Container w, String text) {
    final AbstractButton b = (AbstractButton) find(w, text);
    assertNotNull("no button " + text, b);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick(0);
      }
    });
  }

  /** Fires the key binding that c registered for this key, as a key press does. */
  public static void key(final JComponent c, int code, final int mods) {
    final KeyStroke ks = KeyStroke.getKeyStroke(code, mods);
    final KeyEvent ev = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, mods, code, KeyEvent.CHAR_UNDEFINED);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Object k = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
        SwingUtilities.notifyAction(c.getActionMap().get(k), ks, ev, c, mods);
      }
    });
  }

  /** The first component of this type in a showing window; waits up to 120 s. */
  public static <T> T showing(Class<T> type) {
    for (int i = 0; i < 1200; i++) {
      for (Window w : Window.getWindows()) {
        T c = w.isShowing() ? nth(w, type, 0) : null;
        if (c != null) {
          return c;
        }
      }
      pause(100);
    }
    fail("no " + type.getSimpleName() + " shows");
    return null;
  }

  /** The showing option pane. */
  public static JOptionPane pane() {
    return showing(JOptionPane.class);
  }

  /** Answers the showing option pane with value and, for an input pane, input; returns its message text. */
  public static String answer(final Object value, final Object input) {
    final JOptionPane p = pane();
    // The dialog posts the event that resets its value while it holds the tree lock to show itself;
    // taking that lock first queues the answer after the reset.
    synchronized (p.getTreeLock()) {
    }
    edt(new Runnable() {
      public void run() {
        if (input != null) {
          p.setInputValue(input);
        }
        p.setValue(value);
      }
    });
    Object m = p.getMessage();
    m = m instanceof Object[] ? ((Object[]) m)[0] : m;
    return m instanceof JTextComponent ? ((JTextComponent) m).getText() : String.valueOf(m);
  }

  public static String answer(int value) {
    return answer(Integer.valueOf(value), null);
  }

  /** Picks this file in the showing file chooser. */
  public static void choose(final java.io.File f) {
    final JFileChooser jfc = showing(JFileChooser.class);
    edt(new Runnable() {
      public void run() {
        jfc.setSelectedFile(f);
        jfc.approveSelection();
      }
    });
  }

  /** A private field of the program's object. */
  public static Object field(Object o, String name) {
    try {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Waits until a System.exit has been caught after the count given. */
  public static void exited(int before) {
    for (int i = 0; i < 600 && exits == before; i++) {
      pause(100);
    }
    if (exits == before) {
      fail("the program did not end");
    }
  }

  /** Closes every window the test left. */
  public static void closeAll() {
    edt(new Runnable() {
      public void run() {
        for (Window w : Window.getWindows()) {
          w.dispose();
        }
      }
    });
  }

  public static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}
