/*
 * Reads a tagged binary stream into a SuBook built from header, content and DRM parts. parseFile
 * opens the file and hands it to parseStream, which loops over records. Each record starts with a
 * lead byte that must be 171, followed by an unsigned short type. The type picks how the payload
 * is read and which setter of SuHeader, BookContent or DrmInfo receives it. Chapter records become
 * Chapter objects that are attached to the content once the loop ends. readInts and readSlice do
 * the bulk reads for offset tables and chapter bytes.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.util.DateParser;
import com.mivaro.e.a.b.model.BookContent;
import com.mivaro.e.a.b.model.Chapter;
import com.mivaro.e.a.b.model.DrmInfo;
import com.mivaro.e.a.b.model.SuBook;
import com.mivaro.e.a.b.model.SuHeader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SuStreamParser {

    /**
     * Only a file that cannot be opened gets its own message here; every read failure comes back
     * from parseStream.
     */
    public static SuBook parseFile(File file) throws FileOperationException {
        FileInputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new FileOperationException("SUStreamReader--operate--FileNotFoundException Error!");
        }
        return parseStream(is);
    }

    /**
     * Starts with at most 1024 slots and doubles up to count, so a large declared count costs
     * memory only as ints actually arrive; for count 3000 the array grows 1024, 2048, 3000.
     * Callers pass only positive counts.
     */
    private static int[] readInts(ByteReader fdi, int count) throws IOException {
        int[] values = new int[Math.min(count, 1024)];
        for (int n = 0; n < count; n++) {
            if (n == values.length) {
                values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
            }
            values[n] = fdi.readInt();
        }
        return values;
    }

    /**
     * Copies exactly length bytes in chunks of at most 8192, reusing one buffer for full chunks
     * and allocating an exact-size array only for the tail; length 20000 reads 8192, 8192, then
     * 3616. Length 0 returns an empty array, and a negative length is rejected.
     */
    private static byte[] readSlice(ByteReader fdi, int length) throws IOException {
        if (length < 0) {
            throw new FileOperationException("It's not a su file!", (byte) 0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            byte[] chunk = remaining >= buffer.length ? buffer : new byte[remaining];
            fdi.readBytes(chunk);
            out.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    /**
     * Parts are filled in local objects, so every record read before the loop stops is kept in the
     * returned book.
     */
    private static SuBook parseStream(InputStream is) throws FileOperationException {
        int fileType = 0;
        BufferedInputStream bis = new BufferedInputStream(is);
        SuHeader suHeader = new SuHeader();
        BookContent suContent = new BookContent();
        DrmInfo suDrm = new DrmInfo();
        List<Chapter> chapters = new ArrayList<>();
        ByteReader fdi = null;
        try {
            fdi = new ByteReader(bis);
            // The first lead byte is read before the loop, and each pass reads the next one at the
            // bottom.
            fileType = fdi.readUnsignedByte();
            boolean toNext = true;
            while (toNext) {
            switch (fileType) {
            // Only lead byte 171 starts a record; any other value ends the loop, so a stream that
            // does not start with 171 returns a book with nothing set rather than throwing.
            case 171:
            int type = fdi.readUnsignedShort();
            switch (type) {
            case 0x01:
                break;

            // Text records share one layout: a skipped byte, an unsigned length byte L, then
            // (L-5)/2 chars; L=25 gives 10 chars, and any L below 7 gives an empty string.
            case 0x02:
                StringBuffer version = new StringBuffer();
                fdi.skipBytes(1);
                int vInt = fdi.readUnsignedByte();
                for (int j = 0; j < (vInt - 5) / 2; j++) {
                    char ch = fdi.readChar();
                    version.append(ch);
                }
                suHeader.setWriterTool(version.toString());
                break;

            case 0x03: // 作者
                StringBuffer author = new StringBuffer();
                fdi.skipBytes(1);
                int aInt = fdi.readUnsignedByte();
                for (int j = 0; j < (aInt - 5) / 2; j++) {
                    char ch = fdi.readChar();
                    author.append(ch);
                }
                suHeader.setAuthor(author.toString());
                break;

            case 0x04: // 时间
                StringBuffer date = new StringBuffer();
                fdi.skipBytes(1);
                int dInt = fdi.readUnsignedByte();
                for (int j = 0; j < (dInt - 5) / 2; j++) {
                    char ch = fdi.readChar();
                    date.append(ch);
                }
                // The date text goes through DateParser, so a short or unparseable value stores
                // null.
                suHeader.setDate(DateParser.parseDate(date.toString()));
                break;

            case 0x05:
                StringBuffer keyInfo = new StringBuffer();
                // Here the byte that other text records skip is kept and passed along with the
                // text as the key seed.
                byte keySeed = fdi.readByte();
                int keyInt = fdi.readUnsignedByte();
                for (int j = 0; j < (keyInt - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    keyInfo.append(temp);
                }
                suHeader.setKeyInfo(keyInfo.toString(), keySeed);
                break;

            case 0x06: // 发行机构信息
                StringBuffer keyP = new StringBuffer();
                fdi.skipBytes(1);
                int keyPInt = fdi.readUnsignedByte();
                for (int j = 0; j < (keyPInt - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    keyP.append(temp);
                }
                suHeader.setPublisher(keyP.toString());
                break;

            case 0x07: // 版本信息
                StringBuffer v = new StringBuffer();
                fdi.skipBytes(1);
                int vI = fdi.readUnsignedByte();
                for (int j = 0; j < (vI - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    v.append(temp);
                }
                suHeader.setVersion(v.toString());
                break;

            case 0x09: // 文件总长度
                StringBuffer s = new StringBuffer();
                // Two bytes are skipped before the total size int; this record has no length byte.
                fdi.skipBytes(2);
                int i = fdi.readInt();
                suContent.setTotalSize(i);
                break;

            case 0x0A:
                StringBuffer keyK = new StringBuffer();
                fdi.skipBytes(1);
                int kInt = fdi.readUnsignedByte();
                for (int j = 0; j < (kInt - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    keyK.append(temp);
                }
                suDrm.setBookIdDigest(keyK.toString());
                break;

            case 0x0D:
                StringBuffer keyAlgo = new StringBuffer();
                // No byte is skipped here, and two length-prefixed strings follow back to back:
                // the algorithm, then the KE value.
                int al = fdi.readUnsignedByte();
                for (int j = 0; j < (al - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    keyAlgo.append(temp);
                }
                suDrm.setAlgorithm(keyAlgo.toString());
                StringBuffer keyKe = new StringBuffer();
                int ke = fdi.readUnsignedByte();
                for (int j = 0; j < (ke - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    keyKe.append(temp);
                }
                suDrm.setKeyKe(keyKe.toString());
                break;

            case 0x0E:
                StringBuffer keyKeu = new StringBuffer();
                fdi.skipBytes(1);
                int keu = fdi.readUnsignedByte();
                for (int j = 0; j < (keu - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    keyKeu.append(temp);
                }
                suDrm.setKeyKeu(keyKeu.toString());
                break;

            case 0x0F: // 标题列表信息
                // After two skipped bytes come the title count, then for each title an int length
                // T and (T-5)/2 chars; a count of zero or less leaves an empty list.
                fdi.skipBytes(2);
                int tN = fdi.readInt();
                List<String> titles = new ArrayList<>();
                for (int k = 0; k < tN; k++) {
                    StringBuffer title = new StringBuffer();
                    int tI = fdi.readInt();
                    for (int j = 0; j < (tI - 5) / 2; j++) {
                        char temp = fdi.readChar();
                        title.append(temp);
                    }
                    titles.add(title.toString());
                }
                suContent.setTitles(titles);
                break;

            case 0x10:
                fdi.skipBytes(2);
                int chLen = fdi.readInt();
                int count = fdi.readInt();
                // The offset count is derived from the second int: 49 gives (49-9)/4 = 10 offsets,
                // and a result of zero or less is treated as a malformed file.
                int cNum = (count - 9) / 4;
                if (cNum > 0) {
                int[] offset = readInts(fdi, cNum);
                suContent.setOffsets(offset);
                } else {
                    if (fdi != null) {
                        fdi.close();
                    }
                    throw new FileOperationException("It's not a su file!", (byte) 0);
                }
                break;

            case 0x12: // 章节
                int chapterCode = fdi.readInt();
                int chapterLength = fdi.readInt();
                // The slice count comes from the third int: 9 gives (9-3)/2 = 3 slices, and zero
                // or less is rejected the same way as a bad offset table.
                int sliceI = (fdi.readInt() - 3) / 2;
                Chapter chapter = new Chapter();
                List<byte[]> content = new ArrayList<>();
                if (sliceI > 0) {
                // This table of sliceI ints must be consumed to reach the title that follows it.
                int[] slices = readInts(fdi, sliceI);

                StringBuffer chapterTitle = new StringBuffer();
                int chInt = fdi.readInt();
                // The chapter title uses an int length C and (C-6)/3 chars, a different rule from
                // the header strings.
                for (int q = 0; q < (chInt - 6) / 3; q++) {
                    char temp = fdi.readChar();
                    chapterTitle.append(temp);
                }
                String title = chapterTitle.toString();
                for (int m = 0; m < sliceI; m++) {
                    // Each slice carries its own number and byte length, and the number is passed
                    // as the insertion position in the content list.
                    int sliceN = fdi.readInt();
                    int sliceLen = fdi.readInt();
                    byte[] value = readSlice(fdi, sliceLen);
                    content.add(sliceN, value);
                }
                chapter.setSlices(content);
                chapter.setIndex(chapterCode);
                chapter.setTitle(title);
                chapters.add(chapter);
                } else {
                    if (fdi != null) {
                        fdi.close();
                    }
                    throw new FileOperationException("It's not a su file!", (byte) 0);
                }
                break;

            case 0xDF:
                StringBuffer drmVersion = new StringBuffer();
                // This record has no skipped byte: the length byte comes first, then the text,
                // then an int that is only consumed, then an unsigned short of flags.
                int drmInt = fdi.readUnsignedByte();
                for (int j = 0; j < (drmInt - 5) / 2; j++) {
                    char temp = fdi.readChar();
                    drmVersion.append(temp);
                }
                suDrm.setVersion(drmVersion.toString());
                int dLen = fdi.readInt();
                suDrm.setFlags(fdi.readUnsignedShort());
                break;

            case 0xFE:
                // The payload is read only to move past it: two bytes and one int.
                fdi.skipBytes(2);
                fdi.readInt();
                break;

            case 0xFF: // SU文件尾标
                // The end marker and any unknown record type both stop the loop, so anything after
                // them is ignored.
                toNext = false;
                break;

                default:
                    toNext = false;
                    break;
            }
            // Leaves the outer switch; the breaks above only leave the type switch.
            break;

            default:
                toNext = false;
                break;

            }
            try {
                // Running out of input here, or any other read error, just ends the loop, so a
                // stream may end after any complete record without the end marker.
                fileType = fdi.readUnsignedByte();
            } catch (Exception ignored) {
                toNext = false;
            }
        }
        }
        catch (Exception e) {
            // Every failure inside the loop, including the "not a su file" throws above, reaches
            // the caller with this one message, and the original exception is not attached.
            throw new FileOperationException("SUStreamReader--operate--Exception Error!");
        } finally {
            // Closing here covers both normal exit and every throw; close errors are dropped so
            // they do not replace the result or the exception.
            if (fdi != null) {
                try {
                    fdi.close();
                } catch (IOException ignored) {}
            }
        }

        // setChapters is called only when at least one chapter was read.
        if (chapters.size() > 0) {
            suContent.setChapters(chapters);
        }

        // The sizes list holds each chapter's index value, the first int of its record, in read
        // order.
        List<Integer> sizes = new ArrayList<>();
        for (Chapter c : chapters) {
            sizes.add(c.getIndex());
        }
        suContent.setSizes(sizes);

        return new SuBook(suHeader, suContent, suDrm);
    }
}
