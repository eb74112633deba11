/*
 * Shows the storage card as a browsable file list and runs file operations from a long-press menu.
 * refreshFileList chooses a start directory, builds the ListView and FileListAdapter the first
 * time, and loads the directory. Item clicks go down into folders or open files, while the back
 * key, the parent entry and the title's item 114 climb toward the storage root. A long press
 * stores the item in selectedItem and shows a menu anchored at lastTouchPoint, which every touch
 * updates; the chosen id then drives copy/cut into clipboardFiles with clipMode, paste, delete,
 * rename or attributes. With no card mounted the list is dropped and a warning shown.
 */
package com.uc.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.ThrottledToast;
import com.uc.browser.UCTitleBar;
import com.uc.browser1042.handler400.R;
import com.uc.platform.StorageManager;
import com.uc.platform.SystemInfo;
import com.uc.util.FileUtils;
import com.uc.widget.ItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import unnamed.AnchorPointProvider;
import unnamed.BrowserSettings;
import unnamed.ContextMenuDialog;
import unnamed.CustomDialog;
import unnamed.AndroidUtil;
import unnamed.FileTypeHelper;
import unnamed.MenuItemSelectListener;
import unnamed.MenuTables;
import unnamed.MessageIds;
import unnamed.PopupMenuAdapter;
import unnamed.StatCollector;
import unnamed.StringUtil;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public class FileManagerLayout extends RelativeLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, com.uc.widget.ItemClickListener, unnamed.AnchorPointProvider, unnamed.MenuItemSelectListener, unnamed.ThemeListener
{
    /**
     * Built lazily by refreshFileList and set back to null by showNoSdCardState, so the next
     * refresh builds and attaches a new list.
     */
    private AdapterView listView;
    /**
     * Created once and kept across the no-card state; paste and goUpDirectory read the directory
     * it is showing, not currentDir.
     */
    FileListAdapter adapter;
    private RelativeLayout contentLayout;
    /**
     * Set by setFile before a refresh and updated on each navigation, together with the adapter
     * and the listener.
     */
    private File currentDir;
    /**
     * Set by onItemLongClick before the menu opens; every menu handler in onMenuItemSelected acts
     * on it.
     */
    FileItem selectedItem;
    /**
     * Copy and cut clear this and add one file, and paste reads only the first element and then
     * clears it.
     */
    private Vector clipboardFiles;
    private UCTitleBar titleBar;
    private ImageView newFolderButton;
    private View bottomLayout;
    FileManagerListener listener;
    TextView hintView;
    /**
     * 0 means nothing to paste, 1 means copy (id 462849), 2 means cut (id 462850); paste resets it
     * to 0.
     */
    private int clipMode;
    private PopupMenuAdapter contextMenu;
    private ContextMenuDialog contextMenuDialog;
    /**
     * Raw screen coordinates of the latest touch, handed out by getAnchorPoint to place the
     * context menu.
     */
    private Point lastTouchPoint;
    private TextView noSdCardWarning;
    private ThrottledToast toast;
    /**
     * Created on the first showHint and reused for the delayed hideHintRunnable.
     */
    Handler hintHandler;
    /**
     * Receives message 4 after the rename dialog opens on SDK level 11 or below.
     */
    Handler messageHandler;
    /**
     * Holds the dialog from showProgressDialog so it can be reached after it is shown.
     */
    Dialog progressDialog;
    Runnable hideHintRunnable;

    /**
     * Builds but does not show the new-folder dialog; the caller must call show(). The positive
     * button gets the name field and this layout through CreateFolderListener, and the negative
     * one only closes.
     */
    static Dialog createNewFolderDialog(FileManagerLayout layout, Context context)
    {
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        CustomDialog customdialog = new CustomDialog(context);
        View view = layoutinflater.inflate(R.layout.bookmark_dialog_newfolder, null);
        com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);
        EditText edittext = (EditText)view.findViewById(R.id.bookmark_dlg_foldername);
        TextView textview = (TextView)view.findViewById(R.id.bookmark_dlg_name);
        textview.setText(ThemeManager.getInstance().getString(590));
        textview.setTextColor(ThemeManager.getInstance().getColor(76));
        customdialog.setTitle(ThemeManager.getInstance().getString(187));
        customdialog.setCustomView(view);
        customdialog.setPositiveButton(20, new CreateFolderListener(layout, edittext, context));
        customdialog.setNegativeButton(19, new NewFolderCancelListener());
        return customdialog;
    }

    // Fades in the hint view over the bottom bar and schedules hideHintRunnable.
    static void showHint(FileManagerLayout layout)
    {
        // The TextView is built once and reused; later calls only reset its id, text, layout
        // params and animation.
        if(layout.hintView == null)
        {
            layout.hintView = new TextView(layout.getContext());
            layout.hintView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10126));
            layout.hintView.setTextColor(ThemeManager.getInstance().getColor(163));
            layout.hintView.setTextSize(10.667F);
        }
        // onLayout checks this id to place the hint next to the new-folder button.
        layout.hintView.setId(121);
        layout.hintView.setText(ThemeManager.getInstance().getString(121));
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.leftMargin = AndroidUtil.dipToPx(layout.getContext(), 10F);
        // Detaching first lets addView succeed when the hint is already attached, since Android
        // refuses to add a view that still has a parent.
        ViewUtils.removeFromParent(layout.hintView);
        Animation animation = new AlphaAnimation(0F, 1F);
        animation.setDuration(150L);
        layout.hintView.setAnimation(animation);
        layout.addView(layout.hintView, layoutparams);
        if(layout.hintView != null)
        {
            if(layout.hintHandler == null)
                layout.hintHandler = new Handler();
            // Removing the pending callback before posting restarts the 2000 ms timer on repeated
            // calls instead of queueing several runs.
            layout.hintHandler.removeCallbacks(layout.hideHintRunnable);
            layout.hintHandler.postDelayed(layout.hideHintRunnable, 2000L);
        }
    }

    /**
     * Clearing the field makes the next showHint build a new TextView and makes onLayout skip hint
     * placement.
     */
    static void removeHint(FileManagerLayout layout)
    {
        if(layout.hintView != null)
        {
            layout.removeView(layout.hintView);
            layout.hintView = null;
        }
    }

    /**
     * Both constructors set the same initial state and then call initView; a change to one has to
     * be made in the other too.
     */
    public FileManagerLayout(android.content.Context context)
    {
        super(context);
        clipMode = 0;
        lastTouchPoint = new Point();
        toast = new ThrottledToast(getContext());
        messageHandler = new LayoutMessageHandler(this);
        progressDialog = null;
        hideHintRunnable = new ReloadRunnable(this);
        initView();
    }

    public FileManagerLayout(android.content.Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        clipMode = 0;
        lastTouchPoint = new Point();
        toast = new ThrottledToast(getContext());
        messageHandler = new LayoutMessageHandler(this);
        progressDialog = null;
        hideHintRunnable = new ReloadRunnable(this);
        initView();
    }

    /**
     * The listener hears onDirectoryChanged after each directory change and handleBack when the
     * user goes back at the storage root.
     */
    public void setFileManagerLayoutListener(FileManagerListener filemanagerlistener)
    {
        listener = filemanagerlistener;
    }

    /**
     * Inflates the content layout, wires the bottom bar and shows the no-card state at once when
     * the card is missing; the list is only built later by refreshFileList.
     */
    private void initView()
    {
        contentLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.file_manager_layout, null);
        addView(contentLayout);
        noSdCardWarning = (TextView)contentLayout.findViewById(R.id.no_sd_card_warning);
        noSdCardWarning.setText(ThemeManager.getInstance().getString(340));
        titleBar = (UCTitleBar)contentLayout.findViewById(R.id.file_manager_layout_titlebar);
        // 8 is View.GONE, so the title bar takes no space until something shows it.
        titleBar.setVisibility(8);
        titleBar.setText(ThemeManager.getInstance().getString(339));
        titleBar.setOnClickListener(new TitleClickListener(this));
        // Found through this layout's findViewById, which also searches the inflated
        // contentLayout.
        bottomLayout = findViewById(R.id.file_manager_bottom_layout);
        bottomLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10302));
        newFolderButton = (ImageView)bottomLayout.findViewById(R.id.file_manager_layout_bottom_new_folder_image);
        newFolderButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10361));
        newFolderButton.setImageDrawable(ThemeManager.getInstance().getDrawable(10154));
        newFolderButton.setOnClickListener(new OptionsClickListener(this));
        newFolderButton.setOnLongClickListener(new LayoutLongClickListener(this));
        if(!StorageManager.getInstance().isSdCardMounted())
            showNoSdCardState();
    }

    /**
     * The adapter survives; only the list view is detached and dropped, so refreshFileList sees
     * listView as null when the card comes back.
     */
    final void showNoSdCardState()
    {
        if(listView != null)
        {
            contentLayout.removeView(listView);
            listView = null;
        }
        newFolderButton.setEnabled(false);
        // 0 is View.VISIBLE; bringToFront raises the warning above the other children of
        // contentLayout.
        noSdCardWarning.setVisibility(0);
        noSdCardWarning.bringToFront();
    }

    /**
     * Only stores the directory; nothing loads until refreshFileList runs.
     */
    public void setFile(File file)
    {
        currentDir = file;
    }

    /**
     * Directory fallback order: the directory passed to setFile, then the download folder setting,
     * then the storage default path when the setting is empty or names no existing folder. If
     * that folder is missing too, nothing is loaded.
     */
    public final void refreshFileList()
    {
        // Keeps the directory passed to setFile before the fallbacks below overwrite currentDir.
        File file = currentDir;
        if(StorageManager.getInstance().isSdCardMounted())
        {
            if(file == null)
            {
                String s = unnamed.Settings3.getSettings().getDownloadDefaultPath();
                if(unnamed.StringUtil.isNotEmpty(s))
                    currentDir = new File(s);
                if(currentDir == null || !currentDir.exists())
                {
                    s = StorageManager.getInstance().getDefaultPath();
                    if(unnamed.StringUtil.isNotEmpty(s))
                        currentDir = new File(s);
                }
                // Neither folder exists yet: the storage root, where the adapter starts.
                if(currentDir == null || !currentDir.exists())
                    currentDir = new File(StorageManager.getInstance().getRootPath());
            } else
            {
                currentDir = file;
            }
            // The listener hears the chosen directory before the existence check, so it is told
            // even when nothing gets loaded.
            if(currentDir != null && listener != null)
                listener.onDirectoryChanged(currentDir);
            if(currentDir != null && currentDir.exists())
            {
                // The first adapter load uses the storage root, but the load of currentDir further
                // down replaces it in the same call.
                if(adapter == null)
                {
                    String s2 = StorageManager.getInstance().getRootPath();
                    File file2 = new File(s2);
                    adapter = new FileListAdapter();
                    adapter.loadDirectory(file2);
                }
                if(listView == null)
                {
                    Context context = getContext();
                    listView = new ListView(context);
                    listView.setId(0x100001);
                    ListView listview = (ListView)listView;
                    // Colour 275 fills the one-pixel divider; colour 270 serves as both background
                    // and cache colour hint so the list keeps one colour while scrolling.
                    int i = ThemeManager.getInstance().getColor(275);
                    listview.setDivider(new ColorDrawable(i));
                    listview.setDividerHeight(1);
                    listview.setPadding(0, 0, 0, 0);
                    i = ThemeManager.getInstance().getColor(270);
                    listview.setBackgroundColor(i);
                    listview.setCacheColorHint(i);
                    Drawable drawable = ThemeManager.getInstance().getDrawable(10375);
                    if(drawable != null)
                        ((ListView)listView).setSelector(drawable);
                    listView.setOnItemClickListener(this);
                    listView.setOnItemLongClickListener(this);
                }
                // True on the first build and after showNoSdCardState removed the list, so the
                // adapter is set and the warning hidden only when the list is attached.
                if(contentLayout.indexOfChild(listView) < 0)
                {
                    android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
                    // Rule 3 is RelativeLayout.BELOW and rule 2 is ABOVE, fitting the list between
                    // the title bar and the bottom bar.
                    layoutparams.addRule(3, R.id.file_manager_layout_titlebar);
                    layoutparams.addRule(2, R.id.file_manager_bottom_layout);
                    contentLayout.addView(listView, layoutparams);
                    listView.setAdapter(adapter);
                    // Also after the no-card state (the card was put back).
                    noSdCardWarning.setVisibility(8);
                    newFolderButton.setEnabled(true);
                }
                // Runs on every call, so a refresh always reloads currentDir even when the list
                // was already attached.
                adapter.loadDirectory(currentDir);
                applyTheme();
            }
        } else
        {
            showNoSdCardState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Stored before children see the event, so a long press that follows opens its menu at the
        // finger; raw float positions are rounded to whole pixels.
        lastTouchPoint.x = Math.round(motionevent.getRawX());
        lastTouchPoint.y = Math.round(motionevent.getRawY());
        return super.dispatchTouchEvent(motionevent);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        // 4 is KeyEvent.KEYCODE_BACK; the key is consumed only when goUpDirectory reports it
        // handled the step, otherwise the default handling runs.
        if(i == 4 && goUpDirectory())
            flag = true;
        else
            flag = super.onKeyDown(i, keyevent);
        return flag;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        FileItem fileitem = (FileItem)listView.getItemAtPosition(i);
        // Type -2 is the step-up entry (long-press hides menu group 462848 for it); when
        // goUpDirectory does nothing, the throttled toast is shown instead.
        if(fileitem.type == -2)
        {
            if(!goUpDirectory())
                toast.showToast();
        } else
        if(fileitem.file.isDirectory())
        {
            // Adapter, currentDir and listener are updated together so all three name the same
            // folder.
            adapter.loadDirectory(fileitem.file);
            currentDir = fileitem.file;
            if(listener != null)
                listener.onDirectoryChanged(currentDir);
            StatCollector.recordSample("fm01");
        } else
        {
            StatCollector.recordSample("fm01");
            // A .upp file gets a confirmation dialog that cannot be cancelled by back;
            // OpenPackageListener receives the absolute path.
            if(fileitem.file.getName().endsWith(".upp"))
            {
                final String path = fileitem.file.getAbsolutePath();
                CustomDialog customdialog = new CustomDialog(getContext());
                customdialog.setTitle(ThemeManager.getInstance().getString(655));
                customdialog.setCancelable(false);
                customdialog.setMessage(ThemeManager.getInstance().getString(521));
                customdialog.setPositiveButton(74, new OpenPackageListener(this, path));
                customdialog.setNegativeButton(51, new CancelPackageListener());
                customdialog.show();
            } else
            {
                try
                {
                    String s = fileitem.file.toURL().toString();
                    if(s.startsWith("file:/"))
                        s = (new StringBuilder("file:///")).append(s.substring(6)).toString();
                    getContext();
                    FileTypeHelper.openFile(s, fileitem.type);
                }
                catch(Exception exception) { }
            }
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuitem)
    {
        // Ids come from MenuTables.PAGE_MENU, added in onItemLongClick; every id, known or not,
        // returns true.
        switch(menuitem.getItemId())
        {
        default:
            break;

        // Paste, shown only when the clipboard holds something.
        case 458753: 
            if(clipboardFiles != null && clipboardFiles.size() > 0)
            {
                // Only the first clipboard file is pasted.
                File file = (File)clipboardFiles.elementAt(0);
                File file1 = selectedItem.file;
                // A selected item with no file, or a file, pastes into the directory the adapter is
                // showing.
                if(file1 == null || !file1.isDirectory())
                    file1 = adapter.getDirectory();
                switch(clipMode)
                {
                case 1: // '\001'
                    // Refused when the source is a directory and the target is that directory or
                    // lies below it, so a folder is never pasted into itself or below itself.
                    if(file == null || !file.isDirectory() || !(file1.getAbsolutePath() + File.separator).startsWith(file.getAbsolutePath() + File.separator))
                    {
                        // The copy runs on a FileOperationThread; the reload right after start()
                        // does not wait for the thread to finish.
                        FileOperationThread fileoperationthread = new FileOperationThread(this, file, file1.getPath());
                        fileoperationthread.start();
                        adapter.loadDirectory(file1);
                        break;
                    }
                    Toast.makeText(getContext(), ThemeManager.getInstance().getString(155), 0).show();
                    break;

                // Cut: the same self-containment check as copy, then a move.
                case 2: // '\002'
                    if(file == null || !file.isDirectory() || !(file1.getAbsolutePath() + File.separator).startsWith(file.getAbsolutePath() + File.separator))
                    {
                        // Moving a file into the folder it already sits in is skipped, but the
                        // clipboard is still cleared below.
                        if(file != null && file.getParentFile().equals(file1))
                            break;
                        // Result 2 asks for confirmation, 0 means the move went through and the
                        // source is then deleted, and any other result reloads the list, with
                        // message 343 for result 7.
                        byte byte0 = FileUtils.moveFile(file, file1.getPath());
                        if(byte0 != 2)
                        {
                            if(byte0 != 0)
                            {
                                if(byte0 == 7)
                                    Toast.makeText(getContext(), ThemeManager.getInstance().getString(343), 0).show();
                                adapter.loadDirectory(file1);
                                break;
                            }
                            // The expected destination is target plus "/" plus name; moving
                            // /sdcard/a/x.txt into /sdcard/b gives /sdcard/b/x.txt, which differs
                            // from the source, so the source is deleted.
                            String s = (new StringBuilder()).append(file1.getPath()).append("/").append(file.getName()).toString();
                            if(!file.getAbsolutePath().equals(s))
                            {
                                // Delete results 6 and 7 both show message 343; the list is
                                // reloaded on every path.
                                byte0 = FileUtils.delete(file);
                                if(byte0 == 6)
                                {
                                    Toast.makeText(getContext(), ThemeManager.getInstance().getString(343), 0).show();
                                    adapter.loadDirectory(file1);
                                    break;
                                }
                                if(byte0 == 7)
                                    Toast.makeText(getContext(), ThemeManager.getInstance().getString(343), 0).show();
                                adapter.loadDirectory(file1);
                            }
                            break;
                        }
                        // For result 2 the dialog hands source and target path to
                        // MoveFileListener, and the list is reloaded before the user answers.
                        Context context = getContext();
                        String s1 = file1.getPath();
                        CustomDialog customdialog = new CustomDialog(context);
                        customdialog.setTitle(ThemeManager.getInstance().getString(194));
                        customdialog.setMessage(ThemeManager.getInstance().getString(166));
                        customdialog.setPositiveButton(207, new MoveFileListener(this, file, s1));
                        customdialog.setNegativeButton(206, new CancelMoveListener());
                        customdialog.show();
                        adapter.loadDirectory(file1);
                        break;
                    }
                    // Message 156 is shown when a folder would be moved into itself or below
                    // itself.
                    Toast.makeText(getContext(), ThemeManager.getInstance().getString(156), 0).show();
                    break;

                // With clipMode 0 nothing is pasted; the target is only reloaded.
                default:
                    adapter.loadDirectory(file1);
                    break;
                }
                // Reached after every paste attempt, refused ones included, so one copy or cut
                // allows one paste.
                clipboardFiles.clear();
                clipMode = 0;
            }
            break;

        // Copy replaces whatever was on the clipboard with the selected file; nothing is written
        // until paste.
        case 462849: 
            StatCollector.recordSample("fm03");
            if(clipboardFiles == null)
                clipboardFiles = new Vector();
            clipboardFiles.clear();
            if(selectedItem != null)
                clipboardFiles.add(selectedItem.file);
            clipMode = 1;
            break;

        // Cut only records the file with clipMode 2; the file stays in place until paste.
        case 462850: 
            StatCollector.recordSample("fm04");
            if(clipboardFiles == null)
                clipboardFiles = new Vector();
            clipboardFiles.clear();
            if(selectedItem != null)
                clipboardFiles.add(selectedItem.file);
            clipMode = 2;
            break;

        // Delete: 462852 is the file entry and 462854 the folder entry, as long-press makes only
        // one of the pair visible.
        case 462852: 
        case 462854: 
            StatCollector.recordSample("fm06");
            Context context1 = getContext();
            CustomDialog customdialog2 = new CustomDialog(context1);
            ThemeManager thememanager = ThemeManager.getInstance();
            customdialog2.setTitle(thememanager.getString(182));
            Drawable drawable = thememanager.getDrawable(10091);
            customdialog2.setIcon(drawable);
            String s5 = thememanager.getString(152);
            if(selectedItem != null && selectedItem.file != null)
            {
                String s6;
                String s7;
                if(selectedItem.file.isDirectory())
                    s6 = thememanager.getString(153);
                else
                    s6 = thememanager.getString(152);
                s7 = selectedItem.file.getName();
                // The prompt is the folder or file text, the name in quotes and a question mark,
                // for example the folder text then "photos" then ?.
                s5 = (new StringBuilder()).append(s6).append("\"").append(s7).append("\"?").toString();
            }
            customdialog2.setMessage(s5);
            // DeleteConfirmListener receives only this layout, not the file.
            customdialog2.setPositiveButton(207, new DeleteConfirmListener(this));
            customdialog2.setNegativeButton(206, new CancelDeleteListener());
            customdialog2.show();
            break;

        // Rename: 462851 is the file entry and 462853 the folder entry, shown like the delete
        // pair.
        case 462851: 
        case 462853: 
            StatCollector.recordSample("fm05");
            Context context = getContext();
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            CustomDialog customdialog1 = new CustomDialog(context);
            customdialog1.setTitle(ThemeManager.getInstance().getString(192));
            Drawable drawable1 = ThemeManager.getInstance().getDrawable(10091);
            customdialog1.setIcon(drawable1);
            View view = layoutinflater.inflate(R.layout.bookmark_dialog_newfolder, null);
            com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);
            TextView textview = (TextView)view.findViewById(R.id.bookmark_dlg_name);
            String s = ThemeManager.getInstance().getString(590);
            textview.setText(s);
            ThemeManager thememanager1 = ThemeManager.getInstance();
            int k = thememanager1.getColor(76);
            textview.setTextColor(k);
            final EditText et = (EditText)view.findViewById(R.id.bookmark_dlg_foldername);
            final File parent = selectedItem.file;
            customdialog1.setCustomView(view);
            if(selectedItem != null)
            {
                // The name field starts with the current name fully selected, so typing replaces
                // it.
                String s1 = selectedItem.file.getName();
                et.setText(s1);
                int l = et.length();
                et.setSelection(0, l);
            }
            // RenameFileListener gets the name field and the file being renamed.
            customdialog1.setPositiveButton(ThemeManager.getInstance().getString(207), new RenameFileListener(this, et, context, parent));
            customdialog1.setNegativeButton(ThemeManager.getInstance().getString(206), new CancelFolderListener());
            customdialog1.show();
            // On SDK level 11 or below, message 4 goes to messageHandler 300 ms after the dialog
            // shows.
            if(SystemInfo.getSdkLevel() <= 11)
                messageHandler.sendEmptyMessageDelayed(4, 300L);
            break;

        // Attributes: every label and value view gets theme colour 76; values are filled only when
        // a file is selected.
        case 462855: 
            StatCollector.recordSample("fm07");
            Context context2 = getContext();
            LayoutInflater layoutinflater2 = LayoutInflater.from(context2);
            CustomDialog customdialog3 = new CustomDialog(context2);
            String s2 = ThemeManager.getInstance().getString(186);
            customdialog3.setTitle(s2);
            View view2 = layoutinflater2.inflate(R.layout.file_dialog_attr, null);
            com.google.android.gcm.AppUtils.setThemeBackground(view2, 10079);
            TextView textview1 = (TextView)view2.findViewById(R.id.filepath);
            ThemeManager thememanager2 = ThemeManager.getInstance();
            int i1 = thememanager2.getColor(76);
            textview1.setTextColor(i1);
            String s3 = ThemeManager.getInstance().getString(159);
            textview1.setText(s3);
            TextView textview2 = (TextView)view2.findViewById(R.id.fileattr_filepath);
            ThemeManager thememanager3 = ThemeManager.getInstance();
            int j1 = thememanager3.getColor(76);
            textview2.setTextColor(j1);
            TextView textview3 = (TextView)view2.findViewById(R.id.lastmodify);
            ThemeManager thememanager4 = ThemeManager.getInstance();
            int k1 = thememanager4.getColor(76);
            textview3.setTextColor(k1);
            String s4 = ThemeManager.getInstance().getString(163);
            textview3.setText(s4);
            TextView textview4 = (TextView)view2.findViewById(R.id.fileattr_lastmodify);
            ThemeManager thememanager5 = ThemeManager.getInstance();
            int l1 = thememanager5.getColor(76);
            textview4.setTextColor(l1);
            TextView textview5 = (TextView)view2.findViewById(R.id.filesize);
            ThemeManager thememanager6 = ThemeManager.getInstance();
            int i2 = thememanager6.getColor(76);
            textview5.setTextColor(i2);
            String s8 = ThemeManager.getInstance().getString(160);
            textview5.setText(s8);
            TextView textview6 = (TextView)view2.findViewById(R.id.fileattr_filesize);
            ThemeManager thememanager7 = ThemeManager.getInstance();
            int j2 = thememanager7.getColor(76);
            textview6.setTextColor(j2);
            customdialog3.setCustomView(view2);
            if(selectedItem != null && selectedItem.file != null)
            {
                TextView textview7 = (TextView)view2.findViewById(R.id.fileattr_filesize);
                DecimalFormat decimalformat = new DecimalFormat("0.##");
                int i3 = 0;
                float f = FileUtils.getFileSize(selectedItem.file);
                // Divides by 1024 while the value is above 1000, counting steps into sizeUnits;
                // 1,500,000 becomes 1464.84, then 1.43 at index 2, and 1010 becomes 0.99 at index
                // 1.
                while(f > 1000F) 
                {
                    f /= 1024F;
                    i3++;
                }
                StringBuilder stringbuilder = new StringBuilder();
                String s9 = decimalformat.format(f);
                String as3[] = FileListAdapter.sizeUnits;
                String s10 = as3[i3];
                s10 = stringbuilder.append(s9).append(s10).toString();
                textview7.setText(s10);
                TextView textview8 = (TextView)view2.findViewById(R.id.fileattr_filepath);
                String s11 = selectedItem.file.getPath();
                textview8.setText(s11);
                TextView textview9 = (TextView)view2.findViewById(R.id.fileattr_lastmodify);
                // "HH" is the 24-hour field, giving 00 to 23.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date(selectedItem.file.lastModified());
                String s12 = simpledateformat.format(date);
                textview9.setText(s12);
            }
            // The dialog has only a positive button, which closes it.
            customdialog3.setPositiveButton(207, new CloseAttributeListener());
            customdialog3.show();
            break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
        // Runs after RelativeLayout has placed its children and then places the hint by hand,
        // overriding the position its params would give.
        if(hintView != null && indexOfChild(hintView) >= 0)
        {
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)hintView.getLayoutParams();
            int i1 = layoutparams.leftMargin;
            // The hint's bottom edge sits on the bottom bar's top edge, and its top is one
            // measured hint height above that.
            int j1 = bottomLayout.getTop() - hintView.getMeasuredHeight();
            int k1 = bottomLayout.getTop();
            int l1;
            // The hint sits just above the bottom bar, offset from the new-folder button.
            if(hintView.getId() == 121)
            {
                i1 += newFolderButton.getLeft();
                l1 = i1 + hintView.getMeasuredWidth();
            } else
            {
                // Any other id gets a right edge equal to its left edge, so the hint is laid out
                // with zero width.
                l1 = i1;
            }
            hintView.layout(i1, j1, l1, k1);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Stored first, because the menu handlers run later and read selectedItem rather than the
        // position.
        selectedItem = (FileItem)adapter.getItem(i);
        PopupMenuAdapter popupmenuadapter;
        // The menu adapter and dialog are created once and reused; the adapter is cleared so no
        // earlier items remain.
        if(contextMenu == null)
            contextMenu = new PopupMenuAdapter(getContext());
        contextMenu.clear();
        if(contextMenuDialog == null)
        {
            contextMenuDialog = new ContextMenuDialog(getContext());
            contextMenuDialog.initViews();
            contextMenuDialog.setAnchorProvider(this);
        }
        contextMenuDialog.setMenuAdapter(contextMenu);
        contextMenuDialog.setItemListener(this);
        contextMenu.setPopupDialog(contextMenuDialog);
        contextMenu.updateDialogWidth();
        contextMenuDialog.show();
        contextMenuDialog.setOnDismissListener(new ContextMenuDismissListener());
        popupmenuadapter = contextMenu;
        if(popupmenuadapter != null)
        {
            getContext();
            // Items are added after the dialog is shown, then hidden or shown to match the pressed
            // item.
            com.google.android.gcm.AppUtils.addMenuItems(MenuTables.PAGE_MENU, popupmenuadapter);
            // Group 462848 is hidden for the type -2 entry.
            if(selectedItem.type == -2)
                popupmenuadapter.setGroupVisible(462848, false);
            if(clipboardFiles == null || clipboardFiles.size() == 0)
                popupmenuadapter.findItem(458753).setVisible(false);
            // With no file, both delete and rename are hidden; a folder shows the folder pair
            // (462854, 462853) and a file the file pair (462852, 462851).
            if(selectedItem.file == null)
            {
                popupmenuadapter.findItem(462854).setVisible(false);
                popupmenuadapter.findItem(462853).setVisible(false);
                popupmenuadapter.findItem(462852).setVisible(false);
                popupmenuadapter.findItem(462851).setVisible(false);
            } else
            if(selectedItem.file.isDirectory())
            {
                popupmenuadapter.findItem(462854).setVisible(true);
                popupmenuadapter.findItem(462853).setVisible(true);
                popupmenuadapter.findItem(462852).setVisible(false);
                popupmenuadapter.findItem(462851).setVisible(false);
            } else
            {
                popupmenuadapter.findItem(462854).setVisible(false);
                popupmenuadapter.findItem(462853).setVisible(false);
                popupmenuadapter.findItem(462852).setVisible(true);
                popupmenuadapter.findItem(462851).setVisible(true);
            }
        }
        // Returning true consumes the long press, so onItemClick is not also called for it.
        return true;
    }

    /**
     * Returns true when it handled the step: it either loaded the parent folder or the listener's
     * handleBack returned true; it returns false with no adapter, no mounted card or no directory.
     */
    private boolean goUpDirectory()
    {
        boolean flag = false;
        if(adapter != null)
        {
            if(!StorageManager.getInstance().isSdCardMounted())
                return false;
            // Works from the directory the adapter shows, then syncs currentDir to it.
            File file = adapter.getDirectory();
            if(file != null)
            {
                String s = StorageManager.getInstance().getRootPath();
                // Compared as path strings, so the root must equal getPath() exactly; with root
                // /sdcard, /sdcard/Download loads /sdcard, while /sdcard itself goes to
                // handleBack.
                if(unnamed.StringUtil.isNotEmpty(s) && !s.equals(file.getPath()))
                {
                    file = file.getParentFile();
                    if(file != null && file.exists())
                    {
                        adapter.loadDirectory(file);
                        currentDir = file;
                        if(listener != null)
                            listener.onDirectoryChanged(currentDir);
                        flag = true;
                    }
                } else
                if(listener != null)
                    flag = listener.handleBack();
            }
        }
        return flag;
    }

    /**
     * Each call builds a new dialog and overwrites progressDialog; the user cannot cancel it with
     * back.
     */
    public final void showProgressDialog()
    {
        CustomDialog customdialog = new CustomDialog(getContext());
        String s = ThemeManager.getInstance().getString(196);
        customdialog.setTitle(s);
        LayoutInflater layoutinflater = LayoutInflater.from(getContext());
        View view = layoutinflater.inflate(R.layout.progress_dlg_content, null);
        com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);
        TextView textview = (TextView)view.findViewById(R.id.message);
        ThemeManager thememanager = ThemeManager.getInstance();
        int i = thememanager.getColor(76);
        textview.setTextColor(i);
        String s1 = ThemeManager.getInstance().getString(168);
        textview.setText(s1);
        customdialog.setCustomView(view);
        customdialog.setCancelable(false);
        progressDialog = customdialog;
        progressDialog.show();
    }

    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    /**
     * Both branches set text colour 202; only the background differs, 0xff000000 in night mode and
     * -1 (0xffffffff) otherwise. Does nothing before initView has found the warning view.
     */
    public final void applyTheme()
    {
        if(ThemeManager.getInstance() != null && noSdCardWarning != null)
            if(ActivityBrowser.isNightModeOn())
            {
                int color = ThemeManager.getColor(202);
                noSdCardWarning.setTextColor(color);
                noSdCardWarning.setBackgroundColor(0xff000000);
            } else
            {
                int i = ThemeManager.getColor(202);
                noSdCardWarning.setTextColor(i);
                noSdCardWarning.setBackgroundColor(-1);
            }
    }

    @Override
    public final android.graphics.Point getAnchorPoint()
    {
        // Returns the field itself, which later touches keep updating.
        return lastTouchPoint;
    }

    @Override
    public final void onItemClick2(int i)
    {
        // Only id 114 is handled: it goes up one folder, and at the root posts EXIT_FILE_MANAGER
        // to BrowserController when the listener does not handle the back step.
        switch(i)
        {
        default:
            break;

        case 114: 
            if(!goUpDirectory())
            {
                BrowserController.getInstance();
                BrowserController.postMessageNoArgs(MessageIds.EXIT_FILE_MANAGER);
            }
            break;
        }
    }

    /**
     * Gives 0 until the bottom bar has been laid out, as View.getHeight does before layout.
     */
    public final int getBottomBarHeight()
    {
        return bottomLayout.getHeight();
    }

}
