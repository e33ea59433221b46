/*
 * Drives the installer through its dialogs and checks each outcome: the licence question, the
 * search for an existing EKakei folder, choosing another place, extracting the jar's payload, and
 * the readme shown at the end. Calls that block on a modal dialog, such as Jinstall.main, run on a
 * separate thread via later, so the test thread stays free to answer them through Gui. Windows
 * that are built directly are created on the event thread via Gui.edt. A test that expects the
 * program to end reads Gui.exits before the action and passes that value to Gui.exited afterwards.
 * closeWindows clears the windows after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each job of the installer, run in the folder that holds the built eksetup.jar,
 * as a user starts it there.
 */
public class InstallerTest {
  static final int YES = JOptionPane.YES_OPTION;
  static final int NO = JOptionPane.NO_OPTION;

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs after every test, failed ones included, so a dialog one test leaves open is not answered
   * by the next.
   */
  @After
  public void closeWindows() {
    Gui.closeAll();
  }

  /**
   * Starting r on its own thread keeps the test thread free to answer the modal dialogs r opens;
   * run inline, the call would block the test.
   */
  static void later(final Runnable r) {
    new Thread(r).start();
  }

  /**
   * The one-element array lets the anonymous Runnable pass the panel out, because it can only
   * capture final locals.
   */
  static MsgPnl installDialog(final String path) {
    final MsgPnl[] m = new MsgPnl[1];
    Gui.edt(new Runnable() {
      public void run() {
        m[0] = new MsgPnl(path);
      }
    });
    return m[0];
  }

  /**
   * The install-location window's first JLabel is what these tests read as the path on offer.
   */
  static String shownPath() {
    return ((JLabel) Gui.nth(Gui.window("電子家計簿のインストール先"), JLabel.class, 0)).getText();
  }

  // I1
  @Test
  public void licenceYesOpensTheStartDialogAndNoEnds() {
    // Two runs of main: licence YES leads to the start dialog, whose 中止 ends the program; licence
    // NO ends it at once. The second run is checked against before + 1 because the first run has
    // already ended once.
    Runnable main = new Runnable() {
      public void run() {
        Jinstall.main(new String[0]);
      }
    };
    later(main);
    Gui.answer(YES);
    Gui.window("インストールの開始");
    int before = Gui.exits;
    Gui.click("中止");
    Gui.exited(before);

    // The first run's windows are closed before the second start, so the answer goes to the new
    // licence dialog.
    Gui.closeAll();
    later(main);
    Gui.answer(NO);
    Gui.exited(before + 1);
  }

  // I2
  @Test
  public void okSearchesFromTheRootAndOffersTheFolderFound() {
    // Building the start dialog directly skips the licence question; its OK starts the search from
    // the file-system root.
    Gui.edt(new Runnable() {
      public void run() {
        new Jinstall();
      }
    });
    Gui.click("OK");
    String p = shownPath();
    // Either nothing was found and the root plus EKakei is proposed, or a real EKakei folder
    // holding EKakei.jar was found.
    assertTrue(p, p.equals(File.separator + "EKakei")
        || (p.endsWith(File.separator + "EKakei") && new File(p, "EKakei.jar").isFile()));
  }

  @Test
  public void searchFindsOnlyEKakeiFoldersAndDoesNotFollowLinks() throws Exception {
    // a/EKakei holds the jar and matches; b holds the jar, but its folder name differs; a/loop
    // links back to top, so following links would reach a/EKakei again through it.
    File top = tmp.getRoot();
    new File(top, "a/EKakei").mkdirs();
    new File(top, "a/EKakei/EKakei.jar").createNewFile();
    new File(top, "b").mkdirs();
    new File(top, "b/EKakei.jar").createNewFile();
    Files.createSymbolicLink(new File(top, "a/loop").toPath(), top.toPath());
    final Jinstall[] j = new Jinstall[1];
    Gui.edt(new Runnable() {
      public void run() {
        j[0] = new Jinstall();
      }
    });
    // FindFile is expected to return the absolute path of each folder with the given name that
    // holds the given file; here exactly one.
    Vector found = j[0].FindFile(top, "EKakei.jar", "EKakei");
    assertEquals(Collections.singletonList(new File(top, "a/EKakei").getAbsolutePath()), found);
  }

  // I3
  @Test
  public void otherPlaceAppendsEKakeiAndCancelEnds() throws Exception {
    // The dialog first shows the proposed path unchanged; picking the temporary folder as another
    // place shows that folder with EKakei appended.
    installDialog("/proposed/EKakei");
    assertEquals("/proposed/EKakei", shownPath());
    Gui.click("他の場所にインストール");
    Gui.choose(tmp.getRoot());
    Gui.sync();
    assertEquals(new File(tmp.getRoot(), "EKakei").getAbsolutePath(), shownPath());
    int before = Gui.exits;
    // On this dialog 中止 ends the program without installing.
    Gui.click("中止");
    Gui.exited(before);
  }

  // I4
  @Test
  public void installCreatesTheFolderAndExtractsThePayloadOnly() throws Exception {
    // The folder does not exist yet, so はい leads to a question containing を作成します, and YES creates
    // the folder before the extraction.
    File dir = new File(tmp.getRoot(), "EKakei");
    installDialog(dir.getPath());
    Gui.click("はい");
    assertTrue(Gui.answer(YES).contains("を作成します"));
    Gui.pane();
    List<String> files = Arrays.asList(dir.list());
    Collections.sort(files);
    // Only these four files land in the folder; the installer's own classes and manifest are not
    // extracted.
    assertEquals(Arrays.asList("EKakei.jar", "ekakei.dat", "ekhelp.htm", "readme.txt"), files);
    // ekakei.dat is compared byte for byte with the account book's dist copy, found relative to
    // this module's working directory.
    assertTrue(Arrays.equals(Files.readAllBytes(new File("../../002_part/src/main/dist/ekakei.dat").toPath()),
        Files.readAllBytes(new File(dir, "ekakei.dat").toPath())));
    int before = Gui.exits;
    // Declining the readme ends the program.
    Gui.answer(NO);
    Gui.exited(before);

    // a jar as the jar tool makes it: folder entries, and a file in a subfolder
    Gui.closeAll();
    // eksetup.jar in the working directory is swapped for a jar made here, and the finally block
    // restores the built jar so later tests see it again.
    File jar = new File("eksetup.jar"), saved = tmp.newFile("saved.jar"), std = tmp.newFile("std.jar");
    ZipOutputStream z = new ZipOutputStream(new FileOutputStream(std));
    // Each putNextEntry closes the entry before it, so the single byte written after the loop
    // lands in doc/a.txt, the last entry.
    for (String e : new String[] { "META-INF/", "META-INF/MANIFEST.MF", "doc/", "doc/a.txt" }) {
      z.putNextEntry(new ZipEntry(e));
    }
    z.write('x');
    z.close();
    Files.copy(jar.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
    Files.copy(std.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    try {
      File dir2 = tmp.newFolder("std");
      installDialog(dir2.getPath());
      Gui.click("はい");
      assertTrue(Gui.answer(NO).contains("インストールを完了しました"));
      Gui.exited(before + 1);
      // META-INF is skipped; doc/ becomes a folder holding a.txt with its one byte.
      assertEquals(Arrays.asList("doc"), Arrays.asList(dir2.list()));
      assertEquals("x", new String(Files.readAllBytes(new File(dir2, "doc/a.txt").toPath())));
    } finally {
      Files.copy(saved.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  @Test
  public void refusedFolderOrFailedCopyShowsAMessageAndEnds() {
    // First case: answering NO to creating the folder shows the cancel message and ends.
    installDialog(new File(tmp.getRoot(), "EKakei").getPath());
    Gui.click("はい");
    Gui.answer(NO);
    int before = Gui.exits;
    assertEquals("インストールを中止します", Gui.answer(JOptionPane.OK_OPTION));
    Gui.exited(before);

    Gui.closeAll();
    // Second case: the parent no/such does not exist, so after YES the pane's message is the
    // IOException itself, and nothing under no is left behind.
    installDialog(new File(tmp.getRoot(), "no/such/EKakei").getPath());
    Gui.click("はい");
    Gui.answer(YES);
    assertTrue(Gui.pane().getMessage() instanceof java.io.IOException);
    Gui.answer(JOptionPane.OK_OPTION);
    Gui.exited(before + 1);
    assertFalse(new File(tmp.getRoot(), "no").exists());
  }

  // I5
  @Test
  public void completionOffersTheReadmeAndItsOkEnds() throws Exception {
    // The folder already exists, so はい goes straight to the completion question; YES opens the
    // readme, and its OK ends the program.
    File dir = tmp.newFolder("EKakei");
    installDialog(dir.getPath());
    Gui.click("はい");
    assertTrue(Gui.answer(YES).contains("インストールを完了しました"));
    Document doc = Gui.nth(Gui.window("電子家計簿　はじめにお読みください"), JEditorPane.class, 0).getDocument();
    assertTrue(doc.getText(0, doc.getLength()).contains("java -jar EKakei.jar"));
    int before = Gui.exits;
    Gui.click("OK");
    Gui.exited(before);
  }
}
