/*
 * Lets the user browse external storage and pick a file, or a folder when the "file_type" extra is
 * "-1", then returns that choice to the caller. onCreate reads the intent extras, lets saved state
 * override them after rotation, builds the control strip and loads the starting directory into a
 * FileListAdapter. List taps go to onItemClick and strip taps go to onItemClick2. Both handlers
 * share currentDir, selectedFile and selectedPosition: each directory change resets the selection
 * to null and -1. The confirm strip puts the selection's parent path and name into the result
 * intent.
 */
package com.uc.browser;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser1042.handler400.R;
import com.uc.filemanager.FileItem;
import com.uc.filemanager.FileListAdapter;
import com.uc.util.FileUtils;
import com.uc.widget.ItemClickListener;
import com.uc.widget.StripItem;

import java.io.File;

import unnamed.CustomDialog;
import unnamed.ThemeManager;
import unnamed.StringUtil;

/**
 * 選擇使用本機檔案
 *
 */
public class ActivityChooseFile extends ActivityWithUCMenu implements AdapterView.OnItemClickListener, ItemClickListener {
	private ListView fileListView;
	private RelativeLayout contentLayout;
	private StripItem confirmItem;
	private StripItem backItem;
	private StripItem newFolderItem;
	private BarLayout controlBar;
	// 只選取資料夾
	private boolean folderMode = false;
	// 選取狀態，隨選取結果傳回
	private int chooseState;
	// 目前正在顯示的目錄內容
	private File currentDir;
	// 檔案載入器
	FileListAdapter fileAdapter;
	// 設定選取過的檔案
	private File selectedFile;
	/**
	 * List index of the marked item, or -1 when nothing is marked; it is saved under "s" so the
	 * mark can be restored after rotation.
	 */
	private int selectedPosition = -1;
	// 要選取的最大的檔案大小
	private int maxFileSize = -1;
	// 只選取副檔名為此字串的檔案，種類用逗號隔開
	private String fileType = null;
	// 型態過濾開關，若為true則將fileType交給fileAdapter，若為false則在點選檔案時才檢查fileType
	private boolean filterByType = true;
	/**
	 * Used only for the message shown when the parent row cannot move up; other messages use Toast
	 * directly.
	 */
	private ThrottledToast messageHelper = new ThrottledToast(this); 

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityBrowser.applyWindowSettings(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.file_chooser, contentLayout, true);
        setContentView(contentLayout);
        ((TextView)findViewById(R.id.Browser_TitleBar)).setText(ThemeManager.getInstance().getString(338));
        ((TextView)findViewById(R.id.no_sd_card_warning)).setText(ThemeManager.getInstance().getString(340));
        String root = null;
        // 取出資料
        int titleId = -1;
        Intent intent = getIntent();
        if (intent != null) {
        	// Extras missing from the intent keep these defaults: state 0, no type, filtering on,
        	// no size limit and no custom title.
        	chooseState = intent.getIntExtra("file_choose_state", 0);
        	root = intent.getStringExtra("file_default_folder");
        	fileType = intent.getStringExtra("file_type");
        	filterByType = intent.getBooleanExtra("file_should_filt", true);
        	maxFileSize = intent.getIntExtra("file_maxlength", -1);
        	titleId = intent.getIntExtra("title_res_id", -1);
        }
        // A caller-supplied title resource wins; otherwise each mode below sets its own default
        // title.
        if (titleId != -1) {
        	((TextView)findViewById(R.id.Browser_TitleBar)).setText(titleId);
        }
        //如果只是選取資料夾
        if ("-1".equals(fileType)) {
        	folderMode = true;
        	if (titleId == -1) {
        		((TextView)findViewById(R.id.Browser_TitleBar)).setText(ThemeManager.getInstance().getString(197));
        	}
        	// Folder mode adds the new-folder strip. setupControlBar must run before the storage
        	// check below, because that branch calls confirmItem.setType and would fail on a null
        	// item.
        	setupControlBar(true);
        } else {
        	folderMode = false;
        	if (titleId == -1) {
        		((TextView)findViewById(R.id.Browser_TitleBar)).setText(ThemeManager.getInstance().getString(338));
        	}
        	setupControlBar(false);
        }
        // 螢幕旋轉會用到
        if (bundle != null) {
        	// Saved state replaces the intent's folder and state, so a rotated activity reopens
        	// the directory it was showing rather than the initial one.
        	root = bundle.getString("file_root_temp");
        	chooseState = bundle.getInt("file_choose_state");
        }
        // A null or empty root falls back to the external storage root.
        if (root == null || "".equals(root)) {
        	root = FileUtils.getRootPath();
        }
        // 初始化要顯示的檔案目錄
        currentDir = new File(root);
        // A missing start directory is created; if creation fails, the exists() test below takes
        // the warning branch.
        if (!currentDir.exists()) {
        	FileUtils.createDirectory(root);
        }
        // The list is built only when the directory exists and external storage is mounted;
        // otherwise fileListView and fileAdapter stay null and the warning view is brought to the
        // front.
        if (currentDir.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	this.fileListView = (ListView) findViewById(R.id.file_list);
        	Drawable selector = ThemeManager.getInstance().getDrawable(10375);
        	if (selector != null) {
        		fileListView.setSelector(selector);
        	}
        	fileListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getColor(275)));
        	fileListView.setDividerHeight(1);
        	int listBkColor = ThemeManager.getInstance().getColor(270);
        	fileListView.setBackgroundColor(listBkColor);
        	fileListView.setCacheColorHint(listBkColor);
        	// With filtering on, the adapter receives the type list; with it off, the adapter gets
        	// null and onItemClick checks the extension on each tap.
        	String fileTypeStr = filterByType ? fileType : null;
        	fileAdapter = new FileListAdapter(fileTypeStr); 
        	// 載入目前目錄的檔案清單
        	fileAdapter.loadDirectory(currentDir);
        	fileListView.setAdapter(fileAdapter);
        	fileListView.setOnItemClickListener(this);
        } else {
    		findViewById(R.id.no_sd_card_warning).setVisibility(View.VISIBLE);
    		findViewById(R.id.no_sd_card_warning).bringToFront();
    		confirmItem.setType(4);
        }
    }

	/**
	 * Adds the strip items in the order confirm, optional new folder, back; their ids 124, 121 and
	 * 114 are the values onItemClick2 switches on.
	 */
	private void setupControlBar(boolean showNewFolderStrip) {
		controlBar = (BarLayout)findViewById(R.id.controlbar);
        ThemeManager ciObj = ThemeManager.getInstance();
        int stripWidth = ciObj.getDimension(R.dimen.controlbar_item_width_2);
        int stripHeight = ciObj.getDimension(R.dimen.controlbar_height);
        int stripTextSize = ciObj.getDimension(R.dimen.controlbar_text_size);
        int stripIconPaddingTop = ciObj.getDimension(R.dimen.controlbar_item_paddingTop);
        controlBar.bar.setItemSize(stripWidth, stripHeight);

        getResources();
        //-- 選取
        confirmItem = new StripItem(124, 0, 0);
        confirmItem.reset();
        confirmItem.setTextSize(stripTextSize);
        confirmItem.setText(ThemeManager.getInstance().getString(124));
        confirmItem.setVerticalOffset(stripIconPaddingTop);
        confirmItem.setEnabled(true);
        controlBar.addItem(confirmItem);

        // -- 新資料夾
        if (showNewFolderStrip) {
	        newFolderItem = new StripItem(121, 0, 0);
	        newFolderItem.reset();
	        newFolderItem.setTextSize(stripTextSize);
	        newFolderItem.setText(ThemeManager.getInstance().getString(121));
	        newFolderItem.setVerticalOffset(stripIconPaddingTop);
	        newFolderItem.setEnabled(true);
	        controlBar.addItem(newFolderItem);
        }
        
        // -- 返回 
        backItem = new StripItem(114, 0, 0);
        backItem.reset();
        backItem.setTextSize(stripTextSize);
        backItem.setText(ThemeManager.getInstance().getString(114));
        backItem.setVerticalOffset(stripIconPaddingTop);
        backItem.setEnabled(true);
        controlBar.addItem(backItem);
        
        controlBar.bar.updateVisibleItems();
        controlBar.applyTheme();
        controlBar.setOnBarItemClickListener(ActivityChooseFile.this);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns, registers this activity with the BrowserController; in night mode it
        // also blocks the calling thread for 300 ms before recomputing density.
        if (hasFocus && BrowserController.getInstance() != null) {
        	BrowserController.getInstance().setActivity(this);
        }
        if (hasFocus && ActivityBrowser.isNightModeOn()) {
        	try {
				Thread.sleep(300);
			} catch (InterruptedException ignore) {}
			ActivityBrowser.computeDensity(this);
        }
    }

	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate always assigns currentDir, so the saved path is the directory on screen.
		outState.putString("file_root_temp", currentDir.getPath());
		outState.putInt("file_choose_state", chooseState);
		outState.putInt("s", selectedPosition);
	}

	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate has reloaded the saved directory, so the index points into the same
		// listing; a missing "s" key reads as 0, not -1.
		int position = savedInstanceState.getInt("s");
		if (position != -1 && fileAdapter != null) {
			FileItem item = (FileItem) fileAdapter.getItem(position);
			if (item != null) {
				fileAdapter.unmarkAll();
				item.mark();
				fileAdapter.notifyDataSetChanged();
				selectedPosition = position;
				selectedFile = item.getFile();
			}
		}
	}
	
	@Override
	public final void onItemClick2(int id) {
		switch (id) {
		
		//-- 選取
		case 124:
			// A marked item takes priority; only without one does folder mode fall back to
			// returning the directory being shown.
			if (selectedFile != null) {
				// 設置傳回值
				Intent intent = new Intent();
				// Path and name are sent separately: for /sdcard/a.txt the caller receives
				// "/sdcard" and "a.txt".
				intent.putExtra("choose_file_path", selectedFile.getParent());
				intent.putExtra("choose_file_name", selectedFile.getName());
				intent.putExtra("file_choose_state", chooseState);
				setResult(12289, intent);
				finish();
			} else {
				if (folderMode) {
					if (currentDir != null) {
						Intent intent = new Intent();
						intent.putExtra("choose_file_path", currentDir.getParent());
						intent.putExtra("choose_file_name", currentDir.getName());
						intent.putExtra("file_choose_state", chooseState);
						setResult(12289, intent);
						finish();
					}
				} else {
					Toast.makeText(ActivityChooseFile.this, ThemeManager.getInstance().getString(337), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		
		//-- 新資料夾
		case 121:
			LayoutInflater factory = LayoutInflater.from(this);
			CustomDialog newFolderDialog = new CustomDialog(this);
			View view = factory.inflate(R.layout.bookmark_dialog_newfolder, null);
			com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);
			EditText folderNameEditText = (EditText)view.findViewById(R.id.bookmark_dlg_foldername);
			newFolderDialog.setTitle(ThemeManager.getInstance().getString(187));
			newFolderDialog.setListDivider(ThemeManager.getInstance().getDrawable(10091));
			newFolderDialog.setCustomView(view);
			// The positive button's listener receives the name field and this activity, and
			// creates the folder there.
			newFolderDialog.setPositiveButton(ThemeManager.getInstance().getString(20), new NewFileDialogClickListener(this, folderNameEditText, this));
			newFolderDialog.setNegativeButton(ThemeManager.getInstance().getString(19), new DialogDismissListener());
			newFolderDialog.show();
			break;
		
		//-- 返回 
		case 114:
			// Each press moves up one level, and the chooser closes without setting a result here
			// once the root, or an unloadable parent, is reached.
			if (!navigateToParent()) {
				finish();
			} else {
				selectedFile = null;
				selectedPosition = -1;
			}
			break;
		}
	}

	/**
	 * If no parent can be loaded or rootpath is reached,
	 * false returned.
	 * If parent could be loaded, true returned.
	 * @return true, if parent was loaded. 
	 */
	private boolean navigateToParent() {
		// reload parent
		boolean navigatedToParent = false;
		// Moving up requires the adapter's directory path to differ from FileUtils.getRootPath()
		// as an exact string. With root "/sdcard", the folder "/sdcard/Music" loads "/sdcard",
		// while "/sdcard" itself stops here; currentDir is updated only after the load.
		if (fileAdapter != null && FileUtils.isAvailable()) {
			File directory = fileAdapter.getDirectory();
			if (directory != null) {
				String rootpath = FileUtils.getRootPath();
				if (StringUtil.isNotEmpty(rootpath) && !rootpath.equals(directory.getPath())) {
					File parentDirectory = directory.getParentFile();
					if (parentDirectory != null && parentDirectory.exists()) {
						fileAdapter.loadDirectory(parentDirectory);
						currentDir = parentDirectory;
						navigatedToParent = true;
					}
				}
			}
		}
		return navigatedToParent;
	}
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return super.onKeyUp(keyCode, event); 
    }

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Any earlier mark is cleared first; a branch that keeps a selection marks the tapped item
		// again.
		fileAdapter.unmarkAll();
		FileItem item = (FileItem) fileAdapter.getItem(position);
		// Items of type -2 act as the parent-directory row: they move up instead of being
		// selected.
		if (item.getType() == -2) {
			if (!navigateToParent()) {
				messageHelper.showText(ThemeManager.getInstance().getString(336));
			} else {
				selectedFile = null;
				selectedPosition = -1;
			}
		} else if (item.getFile().isDirectory()) {
			if (folderMode) {
				// In folder mode the first tap marks a directory and a second tap opens it. The
				// test is by reference, so it succeeds only when getFile returns the same object
				// stored in selectedFile.
				if (item.getFile() == selectedFile) {
	        		currentDir = item.getFile();    		
	            	fileAdapter.loadDirectory(currentDir);
	            	selectedFile = null;
	            	selectedPosition = -1;
	        	} else {
	        		item.mark();
	        		selectedFile = item.getFile();
	        		selectedPosition = position;
	        		fileAdapter.notifyDataSetChanged();
	        	}
			} else {
				// Outside folder mode a directory tap opens it, so only files can end up selected.
				currentDir = item.getFile();    		
	        	fileAdapter.loadDirectory(currentDir);
	        	selectedFile = null;
	        	selectedPosition = -1;
			}
		} else {
			if (maxFileSize != -1 && item.getFile().length() > maxFileSize) {
				String info = ThemeManager.getInstance().getString(346);
				int unitIndex = 0;
				float length = maxFileSize;
				// Divides the limit by 1024 while it is above 1024. For example, 3145728 becomes
				// 3072, then 3.0 at index 2, shown as "MB"; exactly 1024 stays "B".
				while (length > 1024) {
					length /= 1024;
					unitIndex++;
				}
				Toast.makeText(ActivityChooseFile.this, String.format(info, length, unitSuffixes[unitIndex]), Toast.LENGTH_SHORT).show();
			} else {
				// 未交給 fileAdapter 過濾時，在此檢查副檔名
				if (!filterByType) {
					File file = item.getFile();
					// A null fileType allows any file; otherwise the name must end with one of the
					// comma-separated entries, ignoring case.
					boolean allowed = fileType == null || file.isDirectory();
					if (!allowed) {
						String[] array = fileType.split(",");
						String fileName = file.getName().toLowerCase();
						for (String str : array) {
							if (fileName.endsWith(str.toLowerCase())) {
								allowed = true;
								break;
							}
						}
					}
					if (!allowed) {
						Toast.makeText(ActivityChooseFile.this, ThemeManager.getInstance().getString(345), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				//Set as selected file and mark item as selected
				item.mark();
				selectedFile = item.getFile();
				selectedPosition = position;
				fileAdapter.notifyDataSetChanged();
			}
		}		
	}

	/**
	 * Indexed by the number of divisions by 1024 in onItemClick; an int limit needs at most three
	 * divisions, so index 3 is the highest reached.
	 */
	public static final String[] unitSuffixes = { "B", "KB", "MB", "GB", };

	/**
	 * 判斷檔案類別是否和所給定的屬性相符合
	 * @param aFile		檔案
	 * @param fileType	欲檢查的型別，以逗號隔開多個型態 , ex: html,xml,jsp
	 * @return 相符或未指定型別時傳回 true
	 */
	public static boolean isFileTypeAllowed(File aFile, String fileType) {
        // fileType 為 null 或空白時，全部都允許
		boolean selectionAllowed = (fileType == null || fileType.trim().length() == 0);
		// The test is a plain case-insensitive suffix match, so "html" also accepts "page.shtml",
		// and "HTML" accepts "index.html".
		if (!selectionAllowed) {
			// 不分大小寫比對副檔名
			String[] array = fileType.split(",");
			String fileName = aFile.getName().toLowerCase();
			for (String str : array) {
				if (fileName.endsWith(str.toLowerCase())) {
					selectionAllowed = true;
					break;
				}
			}
		}
		return selectionAllowed;
	}

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK ends the chooser with result code 77 and no
        // data.
        if (resultCode == RESULT_OK) {
        	setResult(77);
        	finish();
        }
    }

}
