/*
 * Lists the entries of one directory for a list view. loadDirectory reads the directory through an
 * EntryFilter built from this adapter, wraps each entry in a FileItem, sorts them and notifies the
 * view; reload repeats this for the same directory. Outside the SD card root a parent-folder row
 * sits at position 0, so getCount and getItem shift every real entry by one. getView draws each
 * row with its icon, title and mark state, plus modification date and size for files.
 */
package com.uc.filemanager;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.platform.StorageManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import unnamed.BaseChoiceAdapter;
import unnamed.FileTypeHelper;
import unnamed.StringUtil;
import unnamed.ThemeManager;

public final class FileListAdapter extends BaseChoiceAdapter {

	private File directory;
	private FileItem items[];
	
	private LayoutParams centeredLayoutParams = null;
	private LayoutParams plainLayoutParams = null;
	
	/**
	 * Split form of the constructor argument; stays null when that argument is null.
	 */
	String paths[] = null;
	
	private DecimalFormat sizeFormat = new DecimalFormat("0.#");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static final String sizeUnits[] = {"byte", "KB", "MB", "GB"};
	
	/**
	 * @param path file name endings to list, comma separated; null lists every file
	 */
	public FileListAdapter(String path) {
		// A string without a comma becomes a one-element array, e.g. "txt" gives {"txt"}, while
		// "a,b" gives {"a", "b"}.
		if(path != null) {
			if(path.indexOf(',') != -1) {
				paths = path.split(",");
			} else {
				paths = new String[1];
				paths[0] = path;
			}
		}
		centeredLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centeredLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		centeredLayoutParams.leftMargin = 10;
		plainLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		plainLayoutParams.leftMargin = 10;
	}
	
	public FileListAdapter() {
		this(null);
	}
	
	public final void loadDirectory(File directory) {
		this.directory = directory;
		// A missing or non-directory path still replaces directory but leaves items and the view
		// as they were.
		if(this.directory.exists() && this.directory.isDirectory()) {
			EntryFilter filter = new EntryFilter(this);
			File files [] = this.directory.listFiles(filter);
			// listFiles returns null on an I/O error; that case and an empty folder both give an
			// empty array, which still counts as loaded.
			if (files != null && files.length > 0) {  
			    this.items = new FileItem[files.length];
			    int i = 0;
			    for (File file : files) {
			    	this.items[i++] = new FileItem(file);
			    }
			    Arrays.sort(this.items);
			} else {
				this.items = new FileItem[0];
				Arrays.sort(this.items);
			}
			this.notifyDataSetChanged();
		}
	}
	

	public final void reload() {
		this.loadDirectory(this.directory);
	}
	
	@Override
	public final int getCount() {
		// items stays null until a directory loads, which makes the count 0 and hides the parent
		// row as well.
		int len = this.items == null ? 0 : this.items.length;
		if(this.items != null && !isInSdCardRoot()) {
			len++;
		}
		return len;
	}

	@Override
	public final Object getItem(int position) {
		if(items == null) {
			return null;
		} else {
			if(isInSdCardRoot()) {
				return items != null && position >= 0 && position < items.length ? items[position] : null;
			} else {
				if(position == 0) {
					return FileItem.PARENT_ITEM;
				} else {
					int idx = position - 1;
					// Positions past the end fall back to the parent row rather than null.
					return items != null && idx >= 0 && idx < items.length ? items[idx] : FileItem.PARENT_ITEM;
				}
			}
		}
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileItem item = (FileItem) this.getItem(position);
		// -2 is the type of the parent-folder entry
		int resId = (item.file != null && item.file.isDirectory()) ? 10161 : (item.type == -2 ? 10158 : FileTypeHelper.getIconResource(item.file.getName()));
		String title = (item.type == -2) ? ThemeManager.getInstance().getString(34) : item.file.getName();
		ItemHolder holder = null;
		View v = null;
		// Only a RelativeLayout convert view is reused, and its ItemHolder comes from the tag set
		// when it was inflated.
		if(convertView != null && convertView instanceof RelativeLayout) {
			v = convertView;
			holder = (ItemHolder) v.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			v = inflater.inflate(R.layout.file_item_list, parent, false);
			holder = new ItemHolder();
			holder.icon = (ImageView) v.findViewById(R.id.item_icon);
			holder.title = (TextView) v.findViewById(R.id.item_title);
			holder.desc = (TextView) v.findViewById(R.id.item_discript);
			v.setTag(holder);
		}
		if(item.marked)
		{
			((FileListItemView)v).setIsMark(true);
		}
		else
		{
			((FileListItemView)v).setIsMark(false);
		}
		
		holder.title.setTextColor(ThemeManager.getInstance().getColor(30));
		holder.desc.setTextColor(ThemeManager.getInstance().getColor(31));
		holder.title.setText(title);
		
		Drawable d = ThemeManager.getInstance().getDrawable(resId);
		holder.icon.setImageDrawable(d);
		// Directories and the parent row (file null) get no description.
		if(item.file == null || item.file.isDirectory()) {
			holder.desc.setText(null);
		} else {
			float size = item.file.length();
			StringBuffer descBuffer = new StringBuffer();
			int idx = 0;
			// Divides by 1024 until the value is at most 1024, stepping through sizeUnits: 1536000
			// bytes gives 1500, then about 1.46, shown as "1.5 MB"; exactly 1024 stays "1024
			// byte".
			while(size > 1024) {
				size /= 1024;
				idx++;
			}
			final String sizeText = sizeFormat.format(size);
			descBuffer
				.append(dateFormat.format(new Date(item.file.lastModified()))).append('\t')
				.append(sizeText)
				.append(" ")
				.append(sizeUnits[idx]);
			holder.desc.setText(descBuffer.toString());
		}
		// Resets the [layout] params.
		LayoutParams layoutParams = (item.file != null && item.file.isDirectory()) || (item.type == -2) ? centeredLayoutParams : plainLayoutParams; 
		layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
		holder.title.setLayoutParams(layoutParams);
		return v;
	}

	private boolean isInSdCardRoot() {
		// Needs a mounted card and a non-empty root path, then compares that path with the
		// directory's path as an exact string.
		if(this.directory != null && StorageManager.getInstance().isSdCardMounted()	) {
			String sdCardRootPath = StorageManager.getInstance().getRootPath();
			if(StringUtil.isNotEmpty(sdCardRootPath)) {
				return sdCardRootPath.equals(this.directory.getPath());
			}
		}
		return false;
	}

	/**
	 * Clears every mark and returns how many were set; the view is notified even when none were.
	 */
	public final int unmarkAll()
	{
		int count = 0;
		if(items == null)
		{
			return 0;
		}
		else
		{
			for(FileItem item : this.items)
			{ 
				if(item.marked)
				{
					 item.marked = false;
					 count++;
				}
			}
			notifyDataSetChanged();
		}
		return count;
	}
	
	public final File getDirectory() {
		return directory;
	}
}
