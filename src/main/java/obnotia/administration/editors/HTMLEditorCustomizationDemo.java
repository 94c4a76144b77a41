package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The demonstration application: an editor, the log of its document
 * events and a menu that turns the editor customisations on and off.</p>
 */
public class HTMLEditorCustomizationDemo extends JFrame
{
  
  HTMLEditor editor;
  
  private final JTextArea log;
  
  /**
   * It starts the demonstration application.</p>
   * @param args the command line arguments.
   */
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        new HTMLEditorCustomizationDemo();
      }
    });
  }
  
  /**
   * It creates and shows the demonstration window.</p>
   */
  HTMLEditorCustomizationDemo()
  {
    editor = new HTMLEditor();
    log = new JTextArea();
    log.setEditable(false);
    JScrollPane logView = new JScrollPane(log);
    logView.setPreferredSize(new Dimension(200, 120));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(editor, BorderLayout.CENTER);
    getContentPane().add(logView, BorderLayout.SOUTH);
    editor.addDocumentListener(new DemoDocumentLogger(this));
    
    JMenu items = new JMenu(decode(""));
    addItem(items, new DemoMainMenuVisibleRouter(this));
    addItem(items, new DemoToolbarVisibleRouter(this));
    addItem(items, new DemoPopupMenuVisibleRouter(this));
    addItem(items, new DemoStatusBarVisibleRouter(this));
    addItem(items, new DemoSourceEditorVisibleRouter(this));
    addItem(items, new DemoPreviewVisibleRouter(this));
    addItem(items, new DemoTableItemsStatusRouter(this));
    JMenu actions = new JMenu(decode(""));
    addAction(actions, new JMenuItem(decode("")), new DemoRemoveMenusRouter(this));
    addAction(actions, new JMenuItem(decode("")), new DemoRemoveMenuItemsListener(this));
    addAction(actions, new JMenuItem(decode("")), new DemoRemoveToolbarItemsListener(this));
    addAction(actions, new JMenuItem(decode("")), new DemoSourceCodeModeOnlyListener(this));
    addAction(actions, new JMenuItem(decode("")), new DemoPreviewModeOnlyListener(this));
    addAction(actions, new JMenuItem(decode("")), new DemoAllTabsListener(this));
    addAction(actions, new JMenuItem(decode("")), new DemoLoadInterfaceLanguageRouter(this));
    addAction(actions, new JMenuItem(decode("")), new DemoFlowToolbarLayoutRouter(this));
    addAction(actions, new JMenuItem(decode("")), new DemoStatusMessageRouter(this));
    addAction(actions, new JMenuItem(decode("")), new DemoInsertContentRouter(this));
    addAction(actions, new JCheckBoxMenuItem(decode("")), new DemoBodyContentOnlyInSourceRouter(this));
    addAction(actions, new JMenuItem(decode("")), new DemoMessageAndContentAction(this));
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(items);
    menuBar.add(actions);
    setJMenuBar(menuBar);
    
    addWindowListener(new DemoWindowCloseListener(this));
    setSize(800, 600);
    setVisible(true);
  }
  
  private static void addItem(JMenu menu, java.awt.event.ItemListener listener)
  {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(decode(""), true);
    item.addItemListener(listener);
    menu.add(item);
  }
  
  private static void addAction(JMenu menu, JMenuItem item, java.awt.event.ActionListener listener)
  {
    item.addActionListener(listener);
    menu.add(item);
  }
  
  /**
   * It returns the log of the document events.</p>
   * @param demo the demonstration application.
   * @return the log text area.
   */
  static JTextArea getLog(HTMLEditorCustomizationDemo demo)
  {
    return demo.log;
  }
  
  private static boolean selected(ItemEvent event)
  {
    return event.getStateChange() == ItemEvent.SELECTED;
  }
  
  /** The main menu is shown or hidden. */
  static void mainMenuVisibleChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setMainMenuVisible(selected(event));
  }
  
  /** The toolbars are shown or hidden. */
  static void toolBarVisibleChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setToolBarVisible(selected(event));
  }
  
  /** The popup menu is enabled or disabled. */
  static void popupMenuVisibleChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setPopupMenuVisible(selected(event));
  }
  
  /** The status bar is shown or hidden. */
  static void statusBarVisibleChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setStatusBarVisible(selected(event));
  }
  
  /** The HTML source tab is shown or hidden. */
  static void sourceEditorVisibleChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setSourceEditorVisible(selected(event));
  }
  
  /** The preview tab is shown or hidden. */
  static void previewVisibleChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setPreviewVisible(selected(event));
  }
  
  /** The table menu and toolbar items are enabled or disabled. */
  static void tableItemsStatusChanged(HTMLEditorCustomizationDemo demo, ItemEvent event)
  {
    demo.editor.setTableItemsStatus(selected(event));
  }
  
  /** Menus are removed. */
  static void removeMenus(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setRemovedMenus(decode(""));
  }
  
  /** Menu items are removed. */
  static void removeMenuItems(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setRemovedMenuItems(decode(""));
  }
  
  /** Toolbar items are removed. */
  static void removeToolbarItems(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setRemovedToolbarItems(decode(""));
  }
  
  /** Only the HTML source is shown. */
  static void sourceCodeModeOnly(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setSourceCodeModeOnly(true);
  }
  
  /** Only the preview is shown. */
  static void previewModeOnly(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setPreviewModeOnly(true);
  }
  
  /** All the tabs are offered again. */
  static void allTabs(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setSourceCodeModeOnly(false);
    demo.editor.setPreviewModeOnly(false);
  }
  
  /** The interface language file is loaded. */
  static void loadInterfaceLanguage(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    SwingUtilities.invokeLater(new InterfaceLanguageLoader(demo));
  }
  
  /** The toolbars wrap. */
  static void flowToolbarLayout(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setFlowToolbarLayout();
  }
  
  /** A message is shown in the status bar. */
  static void statusMessage(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setStatusMessage(decode(""));
  }
  
  /** Content is inserted at the caret. */
  static void insertContent(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.insertContent(decode(""));
  }
  
  /** The source tab shows the body content only, or the whole document. */
  static void bodyContentOnlyInSourceChanged(HTMLEditorCustomizationDemo demo, ActionEvent event)
  {
    demo.editor.setShowBodyContentOnlyInSource(String.valueOf(((AbstractButton) event.getSource()).isSelected()));
  }
  
  /**
   * The demonstration window is being closed.</p>
   * @param event the window event.
   */
  void handleWindowClosing(WindowEvent event)
  {
    System.exit(0);
  }
  
  private static String decode(String data)
  {
    return data;
  }
  
} // the end of class HTMLEditorCustomizationDemo
