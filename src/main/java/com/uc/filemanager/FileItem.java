/*
 * Wraps a file for the list, with a sort key that puts directories ahead of files and orders each
 * group by type index, then by name.
 */
package com.uc.filemanager;

import java.io.File;

import unnamed.FileTypeHelper;

public final class FileItem implements Comparable{
	File file;
	int type; // 文件的类型编号
	private int sortKey;
	boolean marked = false;
	
	public final void mark() {
		this.marked = true;
	}

	public static final FileItem PARENT_ITEM = new FileItem();
	
	public FileItem() {
		// -2 marks the parent-folder entry
		this.type = -2;
		this.sortKey = 0;
	}
	
	public FileItem(File file) { 
		this.file = file;
		this.type = FileTypeHelper.getFileTypeIndex(file.getName());
		if(file.isDirectory()) {
			// Directories start at 0xE0 << 16 = 14680064 and files at 0xF0 << 16 = 15728640, so a
			// directory of type 3 (14680067) sorts before a file of type 1 (15728641).
			this.sortKey = 0xE0 << 16;
		} else {
			this.sortKey = 0xF0 << 16;
		}
		this.sortKey += this.type;
	}
	
	@Override
	public final int compareTo(Object o) {
		FileItem that = (FileItem) o;
		int result = this.sortKey - that.sortKey;
		// Equal keys fall back to the names, ignoring case.
		if(result == 0) {
			result = this.file.getName().compareToIgnoreCase(that.file.getName());
		}
		return result;
	}
	
	public final File getFile() {
		return file;
	}

	public final int getType()
	{
		return type;
	}
}
