/*
 * Uploads one file or in-memory image in segments over HTTP on a worker thread. setUploadParams
 * must be called before start, since it sets the segment marker, the URL parts and the initial
 * status. start picks the segment size and launches an UploadTaskRunner, which may compress the
 * file and then calls uploadSegments. uploadSegments streams data from the uploadedBytes offset,
 * retries each segment up to a configured count and sets status to 0 only after the final segment
 * is accepted. Progress goes to the listener, and getUploadedOffset lets the controller resume and
 * total the bytes.
 */
package com.uc.browser.upload;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.LocalFile;
import unnamed.HttpUploader;
import unnamed.ProgressListener3;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.StatsConfig;
import unnamed.StringUtil;
import unnamed.NetworkInfo;

public final class FacebookUploadTask implements ProgressListener3 {
	/**
	 * Guards compressor together with the filePath and totalSize changes the runner makes while
	 * compressing.
	 */
	Object lock = new Object();
	String filePath;
	long totalSize;
	byte[] dataBytes;
	/**
	 * 1 until the final segment is accepted, then 0; setUploadParams resets it to 1.
	 */
	int status;
	/**
	 * Sent in each segment's query; start resets it, while a retry through startWorkerThread keeps
	 * it.
	 */
	private int segmentIndex;
	/**
	 * True when the data comes from dataBytes rather than from a file on disk.
	 */
	private boolean fromBytes;
	/**
	 * Segment marker from setUploadParams: it is placed before the file key in a call's first
	 * segment and appended after the final chunk.
	 */
	private byte[] header;
	private int segmentSize;
	/**
	 * Data bytes accepted by the server, used as the resume point for a retry.
	 */
	private long uploadedBytes;
	private String uploadUrl;
	private String postUrl;
	private String uploadKey;
	private String uploadParam;
	private String fileKey;
	ImageCompressor compressor;
	UploadTaskListener listener;

	public FacebookUploadTask(String filePath, long fileSize,
			UploadTaskListener listener) {
		this.filePath = filePath;
		this.fromBytes = false;
		this.totalSize = fileSize;
		this.listener = listener;
		// Compression is enabled only when both the global switch and the user setting are on.
		this.setCompressing(StatsConfig.uploadCompressSwitch
				&& Settings3.getInstance().isUploadCompressEnabled());
	}

	public FacebookUploadTask(byte[] data, String fileName,
			long dataSize, UploadTaskListener listener) {
		this.filePath = fileName;
		this.totalSize = dataSize;
		this.dataBytes = data;
		this.fromBytes = true;
		this.listener = listener;
		this.setCompressing(StatsConfig.uploadCompressSwitch
				&& Settings3.getInstance().isUploadCompressEnabled());
	}

	/**
	 * Must run before start, because uploadSegments reads header. Status starts at 1 here, so a
	 * task that never completes reports failure, and the offsets are reset, which discards any
	 * resume point.
	 */
	public final void setUploadParams(String pageUrl, String baseUrl,
			String keyName, String paramName, String fileKey) {
		this.uploadUrl = pageUrl;
		this.postUrl = baseUrl;
		this.uploadParam = paramName;
		this.uploadKey = keyName;
		this.fileKey = fileKey;
		this.header = com.google.android.gcm.AppUtils.getSegmentMarker();
		this.status = 1;
		this.uploadedBytes = 0L;
		this.segmentIndex = 0;
	}

	public final int getStatus() {
		return this.status;
	}

	public final String getUploadUrl() {
		return this.uploadUrl;
	}

	public final void start() {
		StatCollector.addStat("u_60");
		// Restarts from segment 0 but leaves uploadedBytes as it is. uploadSeg is in KiB: with 64
		// the segment is 64 << 10 = 65536 bytes, or 131072 when doubled.
		this.segmentIndex = 0;
		// network type 1 gets segments twice as large
		segmentSize = NetworkInfo.getNetworkType() == 1
				? StatsConfig.uploadSeg << 10 << 1
				: StatsConfig.uploadSeg << 10;
		this.startWorkerThread();
	}

	/**
	 * Sends segments until the final one is accepted or one segment fails every attempt. Each
	 * segment is built by readSegment from an optional prefix and up to endMarker data bytes. It
	 * is posted to postUrl plus a query naming the key, param, file key, index and whether it is
	 * last.
	 */
	public final void uploadSegments() {
		int endMarker;
		InputStream dataStream = null;
		LocalFile localFile = null;
		// currentOffset advances when a chunk is read, but uploadedBytes advances only after that
		// chunk's upload succeeds, so a failed segment is read again on the next call.
		long currentOffset = this.uploadedBytes;
		InputStream dataStream2 = null;
		int headerLen = 0;
		int res = 0;
		int lastSegment = 0;
		try {
			// lastSegment becomes 1 once the read offset reaches the data length.
			while (lastSegment != 1) {
				new StringBuilder("fb_upload upload segment index =  ")
						.append(this.segmentIndex);
				res = 0;
				// One header length is held back from every segment's data budget so that the
				// trailing marker still fits.
				endMarker = this.segmentSize - this.header.length;
				if (this.fromBytes) {
					if (dataStream == null && this.dataBytes != null) {
						dataStream2 = new ByteArrayInputStream(this.dataBytes);
						dataStream = new DataInputStream(dataStream2);
						// Resuming skips the bytes already accepted, but only when the offset lies
						// strictly between 0 and totalSize.
						if (this.uploadedBytes > 0L
								&& this.uploadedBytes < this.totalSize) {
							dataStream.skip(this.uploadedBytes);
						}
					}
				} else {
					// The file and its stream are opened once per call and reused for every
					// segment.
					if (localFile == null) {
						localFile = LocalFile.open(this.filePath);
						if (dataStream == null) {
							dataStream = localFile.openInputStream();
							if (this.uploadedBytes > 0L
									&& this.uploadedBytes < this.totalSize) {
								dataStream.skip(this.uploadedBytes);
							}
						}
					}
				}
				byte[] fileKeyBytes;
				byte[] extraData;
				// only the first segment carries the header and the file key
				if (headerLen == 0) {
					// headerLen is local, so the first segment of every call, including a resumed
					// one, carries the header and the key. With a 65536-byte segment, a 4-byte
					// header and a 20-byte key, the data budget is 65536 - 4 - 20 - 4 = 65508.
					fileKeyBytes =
							com.google.android.gcm.AppUtils.getFileKey(this.filePath);
					endMarker -= fileKeyBytes.length;
					endMarker -= this.header.length;
					extraData = StringUtil.concat(this.header,
							fileKeyBytes);
					headerLen = extraData.length;
				} else {
					extraData = null;
				}
				byte[] chunkData = com.google.android.gcm.AppUtils.readSegment(extraData,
						dataStream, endMarker);
				int dataLen = 0;
				if (chunkData != null) {
					// dataLen excludes the prefix, so only data bytes move the offset.
					dataLen = chunkData.length
							- (extraData != null ? extraData.length : 0);
					currentOffset += dataLen;
					// More data remains while the offset is below the array or file length;
					// otherwise this chunk is last and gets the trailing header. Continuing the
					// example, a 150000-byte file reads 65508, then 65532 to reach 131040, and the
					// third chunk of 18960 bytes is the last.
					if ((this.fromBytes
							&& this.dataBytes != null
							&& currentOffset < this.dataBytes.length)
							|| (localFile != null
									&& currentOffset < localFile.length())) {
						lastSegment = 0;
					} else {
						lastSegment = 1;
						chunkData = StringUtil.concat(chunkData,
								this.header);
					}
				}
				String pathAndquery = com.google.android.gcm.AppUtils.buildSegmentQuery(this.uploadKey,
						this.uploadParam, this.fileKey,
						this.segmentIndex, lastSegment == 1 ? true : false);
				int retry = 0;
				// Each segment gets up to uploadRe attempts, each with a new HttpUploader, and the
				// listener recomputes the sent total after every failure. If all attempts fail,
				// the outer loop ends with status still 1.
				while (retry < StatsConfig.uploadRe) {
					if (!(new HttpUploader()).upload(this.postUrl + pathAndquery, chunkData, this)) {
						++retry;
						this.listener.logUploadTotals();
					} else {
						break;
					}
				}
				// The segment counts only if an attempt succeeded; res records that the latest
				// segment was accepted.
				if (retry < StatsConfig.uploadRe) {
					++this.segmentIndex;
					res = 1;
					if (chunkData != null) {
						this.uploadedBytes += dataLen;
					}
				} else {
					break;
				}
				StringUtil.collectGarbage();
			}
		} catch (Exception e) {
			// the upload stops at the failed segment
		} finally {
			// Success requires that the latest accepted segment was the final one; an exception or
			// exhausted retries leave status at 1.
			if (res != 0 && 1 == lastSegment) {
				this.status = 0;
			}
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (dataStream2 != null) {
				try {
					dataStream2.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (localFile != null && !localFile.isClosed()) {
				try {
					if (false) {
						throw (IOException) null;
					}
					localFile.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	public final void startWorkerThread() {
		new Thread(new UploadTaskRunner(this)).start();
	}

	/**
	 * This runs under the same lock the runner holds while compressing, so a change here waits for
	 * any compression in progress. Enabling keeps an existing compressor.
	 */
	public final void setCompressing(boolean enabled) {
		synchronized (this.lock) {
			if (enabled) {
				if (this.compressor == null) {
					this.compressor = new ImageCompressor();
				}
			} else {
				this.compressor = null;
			}
		}
	}

	/**
	 * A finished task reports its full totalSize, which after compression is the compressed size;
	 * otherwise it reports the accepted byte count.
	 */
	public final long getUploadedOffset() {
		if (this.status == 0) {
			return this.totalSize;
		}
		return this.uploadedBytes;
	}

	/**
	 * Relays uploader progress to the listener, which feeds the controller's tracker.
	 */
	@Override // unnamed.ProgressListener3
	public final void onProgress(long bytes) {
		if (this.listener != null) {
			this.listener.onProgress(bytes);
		}
	}
}
