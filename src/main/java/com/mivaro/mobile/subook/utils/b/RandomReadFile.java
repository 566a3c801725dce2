/*
 * Puts a 64 KiB in-memory window over RandomAccessFile so that single-byte and small reads and
 * writes touch the array instead of the disk. seek loads the aligned block that holds the target
 * and flushes any modified bytes first. read and write move a logical position inside that block
 * and call seek again when they pass its valid end. The logical position is kept apart from the
 * real file pointer, and fileOffset tracks that pointer so redundant super.seek calls are skipped.
 * close flushes modified data and forces it to storage before closing.
 */
package com.mivaro.mobile.subook.utils.b;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class RandomReadFile extends RandomAccessFile implements FileDataAccess {
    /**
     * BUFFER_MASK clears the low 16 bits, so a position rounds down to its block start; for
     * example, 70000 & BUFFER_MASK = 65536.
     */
    private static final int BUFFER_SIZE = 1 << 16;
    private static final int BUFFER_MASK = ~(BUFFER_SIZE - 1);
    private byte[] buffer;
    /**
     * bufferDirty means the window holds bytes not yet written to the file; dirty means something
     * was written since the last close-time flush.
     */
    private boolean eof, bufferDirty, dirty;
    /**
     * A value of -1 means the length is not cached; only read-only mode caches it at open, and
     * otherwise length() asks the file each time.
     */
    private long fileLength = -1;
    /**
     * File offset of buffer[0]; after any reload it is a multiple of BUFFER_SIZE.
     */
    private long bufferStart;
    /**
     * One past the last file offset the window can hold, that is, bufferStart + buffer.length.
     */
    private long bufferLimit;
    /**
     * Where the underlying file pointer is believed to be, so seek and flushBuffer can skip
     * super.seek when it already matches.
     */
    private long fileOffset;
    /**
     * One past the last offset that holds valid data in the window; a read at or beyond it forces
     * a reload.
     */
    private long validEnd;
    private String path;
    /**
     * Logical position reported by getFilePointer; it can run ahead of the real file pointer.
     */
    private long position;

    public RandomReadFile(File file, String mode) throws IOException {
        super(file, mode);
        path = file.getAbsolutePath();
        init(mode);
    }

    // super()被调用以后就要开始初始化数据了
    private void init(String mode) throws IOException {
        bufferDirty = false;
        validEnd = 0;
        position = 0;
        bufferStart = 0;
        buffer = new byte[BUFFER_SIZE];
        bufferLimit = BUFFER_SIZE;
        eof = false;
        fileOffset = 0;
        // A file opened with "r" cannot grow, so its length is fixed once here.
        if ("r".equals(mode)) {
            fileLength = super.length();
        }
    }

    // 将缓冲区中已修改的数据写回文件
    private void flushBuffer() throws IOException {
        if (bufferDirty) {
            if (fileOffset != bufferStart) {
                super.seek(bufferStart);
            }
            // Writes from the window start up to the current position; bufferStart 65536 and
            // position 66000 write 464 bytes.
            int rbs = (int)(position - bufferStart);
            super.write(buffer, 0, rbs);
            // The real pointer now sits where the flushed bytes ended.
            fileOffset = position;
            bufferDirty = false;
        }
    }

    // 关闭前先把未写入的缓冲数据刷到磁盘
    @Override
    public void close() throws IOException {
        if (dirty) {
            flushBuffer();
            // force(true) pushes both content and metadata to the storage device before the
            // descriptor closes.
            getChannel().force(true);
            dirty = false;
        }
        buffer = null;
        super.close();
    }

    // 在内存中的当前位置
    @Override
    public long getFilePointer() {
        return position;
    }

    // 文件长度
    @Override
    public long length() throws IOException {
        // Without a cached length, a position past the on-disk end, caused by buffered writes not
        // yet flushed, counts as the length.
        return fileLength == -1 ? Math.max(position, super.length()) : fileLength;
    }

    // 读取一个字节
    @Override
    public int read() throws IOException {
        int temp = -1;
        // Past the valid data, seek(position) reloads the block; if validEnd still equals
        // position, the file has nothing there and -1 is returned.
        if (position >= validEnd) {
            if (eof) {
                return temp;
            }
            seek(position);
            if (position == validEnd) {
                return temp;
            }
        }
        temp = buffer[(int)(position - bufferStart)];
        ++position;
        // The mask returns byte values 0x80–0xFF as 128–255 instead of negatives, which keeps -1
        // free to mean end of stream.
        return temp & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    // 从缓冲区读取多个字节
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int temp = -1;
        if (position >= validEnd) {
            if (eof) {
                return temp;
            }
            seek(position);
            if (position == validEnd) {
                return temp;
            }
        }
        // Copies only what is left in the current window, so a call may return fewer than count
        // bytes even when the file holds more.
        int rbs = Math.min(count, (int)(validEnd - position));
        int start = (int)(position - bufferStart);
        System.arraycopy(this.buffer, start, buffer, offset, rbs);
        position += rbs;
        return rbs;
    }

    // 判定是开始seek(pos)的pos是否在 缓冲中：如果在就直接操作，不在就去读取一波
    @Override
    public void seek(long pos) throws IOException {
        // A reload is needed only when pos lies outside [bufferStart, validEnd); inside that
        // range, seeking just moves position.
        if (pos >= validEnd || pos < bufferStart) {
            // 本地与磁盘的同步
            flushBuffer();
            // Aligns down to the block boundary: pos 200000 gives bufferStart 196608 (3 × 65536),
            // and the block covers 196608 to 262143.
            bufferStart = pos & BUFFER_MASK;
            bufferLimit = bufferStart + buffer.length;
            // 缓存定位在哪里：
            if (fileOffset != bufferStart) {
            	// 重新定位文件指针位置
                 super.seek(bufferStart);
                 // 记录文件指针位置
                 fileOffset = bufferStart;
            }
            int bufferRead = buffer.length;
            int bytesRead = 0;
            int totalBytesRead = 0;
            // Loops because one read may return fewer bytes than asked; a negative return at end
            // of file stops the fill.
            while (bufferRead > 0) {
                bytesRead = super.read(buffer, totalBytesRead, bufferRead);
                if (bytesRead < 0) {
                    break;
                }
                totalBytesRead += bytesRead;
                bufferRead -= bytesRead;
            }
            if (totalBytesRead < 0) {
                eof = totalBytesRead < buffer.length;
                if (eof) {
                    Arrays.fill(buffer, totalBytesRead, buffer.length, (byte)-1);
                }
            }
            // validEnd marks how much of the block the file supplied; a 70000-byte file loaded at
            // block 65536 gives validEnd 70000.
            fileOffset += totalBytesRead;
            validEnd = bufferStart + totalBytesRead;
        } else if (pos < position) {
            flushBuffer();
        }
        position = pos;
    }

    // 写数据操作
    @Override
    public void write(int oneByte) throws IOException {
        // At or beyond validEnd, seek confirms there is no more file data here, and then the valid
        // region grows by one byte so the write lands inside it.
        if (position >= validEnd) {
            // trying to write after end-of-file, but no extra buffered;
            if (eof && validEnd < bufferLimit) {
                ++validEnd;
            } else {
                seek(position);
                if (position == validEnd) {
                    ++validEnd;
                }
            }
        }
        buffer[(int)(position - bufferStart)] = (byte)oneByte;
        ++position;
        // Setting both flags makes the next seek flush the window and makes close force the file.
        bufferDirty = dirty = true;
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    // 写数据操作：更新数据
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        while (count > 0) {
            // At the end of valid data, the rest of the window becomes writable at once, so one
            // pass can copy up to bufferLimit - position bytes.
            if (position >= validEnd) {
                // trying to write after end-of-file, but no extra buffered;
                if (eof && validEnd < bufferLimit) {
                    validEnd = bufferLimit;
                } else {
                    seek(position);
                    if (position == validEnd) {
                        validEnd = bufferLimit;
                    }
                }
            }
            // A write that crosses a block boundary loops; on the next pass, seek flushes the full
            // block before it loads the following one.
            int wbs = Math.min(count, (int)(validEnd - position));
            int start = (int)(position - bufferStart);
            System.arraycopy(buffer, offset, this.buffer, start, wbs);
            position += wbs;
            offset += wbs;
            count -= wbs;
            bufferDirty = dirty = true;
        }
    }

}
