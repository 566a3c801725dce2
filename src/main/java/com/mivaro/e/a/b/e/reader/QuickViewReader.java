/*
 * Scans a record stream until it has a title, author, type description and code, book id and
 * version for a QuickView. Each record starts with byte 171 and a two-byte little-endian type. The
 * inner switch reads that type's payload through ByteReader and stores the fields above in qv,
 * marking each one received. After each record the loop checks qv.isComplete() and stops as soon
 * as it is true. An unknown opcode or type, type 255 or end of stream also stops it. The result is
 * null unless qv is complete, and any failure inside a record becomes a FileOperationException.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.b.model.Chapter;
import com.mivaro.e.a.b.model.QuickView;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.util.DateParser;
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

/**
 * 快速预览文件解析
 */
public final class QuickViewReader {
    //读取快速预览文件
    public static QuickView readFile(File file) throws FileOperationException {
        // This stream is closed when readStream closes its ByteReader, which closes the buffered
        // wrapper and with it this stream.
        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // A missing or unreadable file is reported as FileOperationException with this message
            // rather than FileNotFoundException.
            throw new FileOperationException("SUQuickViewReader--operate--FileNotFoundException Error!");
        }
        return readStream(in);
    }

    //读取快速预览文件流
    private static QuickView readStream(InputStream stream) throws FileOperationException {
        ByteReader reader = null;
        QuickView qv = new QuickView();

        try {
            BufferedInputStream bis = new BufferedInputStream(stream);
            reader = new ByteReader(bis);
            // The first opcode is read before the loop; each pass handles one record and reads the
            // next opcode at the bottom.
            int opcode = reader.readUnsignedByte();

            boolean isWorking = true;
            while (isWorking) {
                switch (opcode) {
                    // 记录区块起始标识
                    case 171:
                        // Two bytes, low first, so bytes 02 00 select type 2.
                        int type = reader.readUnsignedShort();
                        switch (type) {
                            // Type 1 has no payload; the next byte read is taken as the next
                            // opcode.
                            case 1:
                                break;
                            case 2:
                                StringBuffer title = new StringBuffer();
                                // Most string records share this layout: one skipped byte, a
                                // one-byte length, then (length - 5) / 2 UTF-16 little-endian
                                // chars. Length 15 gives 5 chars, an odd remainder is dropped, and
                                // any length below 7 reads no chars.
                                reader.skipBytes(1);
                                int titleLen = reader.readUnsignedByte();

                                for (int i = 0; i < (titleLen - 5) / 2; i++) {
                                    title.append(reader.readChar());
                                }
                                qv.setTitle(title.toString());
                                // Records the title as received; the loop tests qv.isComplete()
                                // after every record.
                                qv.markReceived("quick_view_book_title");
                                break;
                            case 3:
                                StringBuffer author = new StringBuffer();
                                reader.skipBytes(1);
                                int authorLen = reader.readUnsignedByte();

                                for (int i = 0; i < (authorLen - 5) / 2; i++) {
                                    author.append(reader.readChar());
                                }
                                qv.setAuthor(author.toString());
                                qv.markReceived("quick_view_book_author");
                                break;
                            case 4:
                                StringBuffer date = new StringBuffer();
                                reader.skipBytes(1);
                                int dateLen = reader.readUnsignedByte();
                                for (int i = 0; i < (dateLen - 5) / 2; i++) {
                                    date.append(reader.readChar());
                                }
                                DateParser.parseDate(date.toString());
                                break;
                            case 5:
                                StringBuffer typeDesc = new StringBuffer();
                                // Unlike the other string records, the byte after the type is kept
                                // as the type code instead of being skipped.
                                byte typeCode = reader.readByte();
                                int typeLen = reader.readUnsignedByte();
                                for (int i = 0; i < (typeLen - 5) / 2; i++) {
                                    typeDesc.append(reader.readChar());
                                }
                                qv.setTypeDesc(typeDesc.toString());
                                qv.setTypeCode(typeCode);
                                qv.markReceived("quick_view_book_typedesc");
                                break;
                            case 6:
                                StringBuffer publish = new StringBuffer();
                                reader.skipBytes(1);
                                int publishLen = reader.readUnsignedByte();
                                for (int i = 0; i < (publishLen - 5) / 2; i++) {
                                    publish.append(reader.readChar());
                                }
                                break;
                            case 7:
                                StringBuffer version = new StringBuffer();
                                reader.skipBytes(1);
                                int versionLen = reader.readUnsignedByte();
                                for (int i = 0; i < (versionLen - 5) / 2; i++) {
                                    version.append(reader.readChar());
                                }
                                break;
                            case 9:
                                StringBuffer coverImageUrl = new StringBuffer();
                                // A fixed seven bytes follow the type: two skipped bytes and a
                                // four-byte int.
                                reader.skipBytes(2);
                                reader.readInt();
                                break;
                            case 10:
                                StringBuffer bookDigestId = new StringBuffer();
                                reader.skipBytes(1);
                                int bookDigestIdLen = reader.readUnsignedByte();
                                for (int i = 0; i < (bookDigestIdLen - 5) / 2; i++) {
                                    bookDigestId.append(reader.readChar());
                                }
                                qv.setBookId(bookDigestId.toString());
                                qv.markReceived("quick_view_book_id");
                                break;
                            case 13:
                                StringBuffer algorithm = new StringBuffer();
                                // Two length-prefixed strings follow back to back, with no skipped
                                // byte before either length.
                                int alLen = reader.readUnsignedByte();
                                for (int i = 0; i < (alLen - 5) / 2; i++) {
                                    algorithm.append(reader.readChar());
                                }

                                StringBuffer keyKe = new StringBuffer();
                                int keyKeLen = reader.readUnsignedByte();
                                for (int i = 0; i < (keyKeLen - 5) / 2; i++) {
                                    keyKe.append(reader.readChar());
                                }
                                break;
                            case 14:
                                StringBuffer keyKeu = new StringBuffer();
                                reader.skipBytes(1);
                                int keyKeuLen = reader.readUnsignedByte();
                                for (int i = 0; i < (keyKeuLen - 5) / 2; i++) {
                                    keyKeu.append(reader.readChar());
                                }
                                break;
                            case 15:
                                reader.skipBytes(2);
                                // The count comes straight from the stream; zero or a negative
                                // value runs no iterations.
                                int groupCount = reader.readInt();
                                List<String> coverImgUrl = new ArrayList<String>();
                                for (int i = 0; i < groupCount; i++) {
                                    StringBuffer imgUrl = new StringBuffer();
                                    // Entries here use a four-byte length instead of the one-byte
                                    // length of the other string records.
                                    int imgUrlLen = reader.readInt();
                                    for (int j = 0; j < (imgUrlLen - 5) / 2; j++) {
                                        imgUrl.append(reader.readChar());
                                    }
                                    coverImgUrl.add(imgUrl.toString());
                                }
                                break;
                            case 16:
                                reader.skipBytes(2);
                                reader.readInt();
                                int groupLength = reader.readInt();
                                // The int count is (groupLength - 9) / 4, so groupLength 25 gives
                                // 4. Any groupLength below 13 gives zero or less and fails below.
                                int idlength = (groupLength - 9) / 4;
                                if (idlength <= 0) {
                                    // The reader is nulled after closing so the finally block does
                                    // not close it again. The exception thrown next is caught by
                                    // the outer catch and replaced by its generic message.
                                    if (reader != null) {
                                        reader.close();
                                        reader = null;
                                    }
                                    throw new FileOperationException("It's not a su file!", (byte) 0);
                                }
                                int[] idarray = readInts(reader, idlength);
                                break;
                            case 18:
                                int suid = reader.readInt();
                                reader.readInt();
                                int chapterLen = reader.readInt();
                                // (chapterLen - 3) / 2 sets both the number of offset ints and the
                                // number of slices read below, so chapterLen 11 gives 4 of each.
                                int index = (chapterLen - 3) / 2;
                                Chapter tc = new Chapter();
                                List<byte[]> slices = new ArrayList<byte[]>();
                                if (index <= 0) {
                                    if (reader != null) {
                                        reader.close();
                                        reader = null;
                                    }
                                    throw new FileOperationException(
                                            "It's not a su file!", (byte) 0);
                                }
                                int[] offset = readInts(reader, index);
                                StringBuffer chapter = new StringBuffer();
                                int chapterLength = reader.readInt();
                                // This title length divides by 3 after subtracting 6, unlike the
                                // other strings, so length 12 reads 2 chars.
                                for (int i = 0; i < (chapterLength - 6) / 3; i++) {
                                    chapter.append(reader.readChar());
                                }
                                String chapterTitle = chapter.toString();
                                for (int i = 0; i < index; i++) {
                                    // Each slice is an offset key, a four-byte length and that
                                    // many bytes.
                                    int offsetKey = reader.readInt();
                                    int sliceLen = reader.readInt();
                                    if (sliceLen < 0) {
                                        throw new FileOperationException(
                                                "It's not a su file!", (byte) 0);
                                    }
                                    byte[] slice = readSlice(reader, sliceLen);
                                    // The key is used as the insert position, so it must lie
                                    // between 0 and the current list size. Otherwise add throws
                                    // IndexOutOfBoundsException, which the outer catch turns into
                                    // a FileOperationException.
                                    slices.add(offsetKey, slice);
                                }
                                tc.setSlices(slices);
                                tc.setIndex(suid);
                                tc.setTitle(chapterTitle);
                                break;
                            case 223:
                                StringBuffer drmVersion = new StringBuffer();
                                int dvLen = reader.readUnsignedByte();
                                for (int i = 0; i < (dvLen - 5) / 2; i++) {
                                    drmVersion.append(reader.readChar());
                                }
                                qv.setVersion(drmVersion.toString());
                                qv.markReceived("quick_view_book_version");
                                // After the version string, a four-byte int and a two-byte value
                                // are read so the stream stays positioned at the next opcode.
                                reader.readInt();
                                reader.readUnsignedShort();
                                break;
                            case 254:
                                // A fixed six bytes follow the type: two skipped bytes and a
                                // four-byte int.
                                reader.skipBytes(2);
                                reader.readInt();
                                break;
                            case 255:
                                isWorking = false;
                                break;
                            default:
                                // Any type not listed here, such as 8 or 11, ends the scan because
                                // its payload is not read.
                                isWorking = false;
                        }
                        break;
                    default:
                        isWorking = false;
                }
                try {
                    // 所需信息已读全时提前结束
                    if (!qv.isComplete()) {
                        // When the scan is ending for another reason, one more opcode is still
                        // read before the while test sees isWorking false.
                        opcode = reader.readUnsignedByte();
                        continue;
                    }
                    break;
                } catch (IOException e) {
                    isWorking = false;
                }
            }
        } catch (Exception e) {
            // Every other failure, including end of stream inside a record, reaches the caller
            // with this single message.
            throw new FileOperationException("SUQuickViewReader--operate--Exception Error!");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException ex) {
                }
            }
        }
        // An incomplete QuickView is never returned; the caller receives null instead.
        return !qv.isComplete() ? null : qv;
    }

    //按实际读到的数据逐步扩充数组
    private static int[] readInts(ByteReader reader, int count) throws IOException {
        // The array starts at no more than 1024 slots and grows only as ints are actually read. A
        // large count on a short stream therefore fails with EOFException before a full-size array
        // is allocated. Count 3000 grows 1024, then 2048, then 3000. Both callers pass only
        // positive counts.
        int[] values = new int[Math.min(count, 1024)];
        for (int i = 0; i < count; i++) {
            if (i == values.length)
                values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
            values[i] = reader.readInt();
        }
        return values;
    }

    //分块读取切片数据，直到读满或流结束
    private static byte[] readSlice(ByteReader reader, int length) throws IOException {
        // The buffer and chunk sizes are bounded by 8192, so memory grows only with bytes actually
        // delivered. Length 0 returns an empty array, and a stream that ends early returns fewer
        // than length bytes without throwing.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buf = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            // The last partial chunk gets an exact-size array so the read cannot consume bytes
            // past this slice. For example, length 10000 reads up to 8192 bytes, then into a
            // 1808-byte array.
            byte[] chunk = remaining >= buf.length ? buf : new byte[remaining];
            int n = reader.readBytes(chunk);
            // A result of -1 at end of stream stops the loop with whatever was read so far.
            if (n <= 0)
                break;
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
