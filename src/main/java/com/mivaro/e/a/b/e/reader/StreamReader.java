/*
 * Parses the same opcode-171 record stream as QuickViewReader into a BookInfo. It fills a
 * BookHeader with writer tool, author, date, key info, publisher and version, and a DrmInfo with
 * book id digest, algorithm, two keys, version and flags. It keeps reading until end of stream,
 * type 255 or an unrecognised opcode or type, with no early stop, and then returns info. Failures
 * inside a record, or an empty stream, become a FileOperationException.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.b.book.BookHeader;
import com.mivaro.e.a.b.book.BookInfo;
import com.mivaro.e.a.b.model.DrmInfo;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.util.DateParser;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * 文件流解析
 */
public final class StreamReader {
    public static BookInfo parse(InputStream stream) throws FileOperationException {
        BookInfo info;
        info = new BookInfo();
        BookHeader header = new BookHeader(Objects.requireNonNull(new BookInfo()));
        DrmInfo drmInfo = new DrmInfo();
        // header and drmInfo are attached before parsing, so the setters called below fill objects
        // that info already refers to.
        info.setHeader(header);
        info.setDrm(drmInfo);

        ByteReader reader = null;

        try {
            BufferedInputStream bis = new BufferedInputStream(stream);
            reader = new ByteReader(bis);
            // An empty stream fails here with EOFException, which the outer catch turns into
            // FileOperationException.
            int opcode = reader.readUnsignedByte();

            boolean isWorking = true;
            while (isWorking) {
                switch (opcode) {
                    // 记录区块起始标识
                    case 171:
                        int type = reader.readUnsignedShort();
                        switch (type) {
                            // Type 1 has no payload; the next byte read is taken as the next
                            // opcode.
                            case 1:
                                break;
                            case 2:
                                StringBuffer writertool = new StringBuffer();
                                // String records skip one byte after the type, then read a
                                // one-byte length and UTF-16 little-endian chars.
                                reader.skipBytes(1);
                                int writerLen = reader.readUnsignedByte();
                                // Types 2 to 4 divide by 2, like the others. With length 25 this
                                // reads (25-5)/2 = 10 chars here.
                                for (int i = 0; i < (writerLen - 5) / 2; i++)
                                    writertool.append(reader.readChar());
                                header.setWriterTool(writertool.toString());
                                break;
                            case 3:
                                StringBuffer author = new StringBuffer();
                                reader.skipBytes(1);
                                int authorLen = reader.readUnsignedByte();
                                for (int i = 0; i < (authorLen - 5) / 2; i++)
                                    author.append(reader.readChar());
                                header.setAuthor(author.toString());
                                break;
                            case 4:
                                StringBuffer date = new StringBuffer();
                                reader.skipBytes(1);
                                int dateLen = reader.readUnsignedByte();
                                for (int i = 0; i < (dateLen - 5) / 2; i++)
                                    date.append(reader.readChar());
                                // The date text is passed to DateParser and the parsed result is
                                // stored on the header.
                                header.setDate(DateParser.parseDate(date.toString()));
                                break;
                            case 5:
                                StringBuffer keysalt = new StringBuffer();
                                // This byte is kept as a flag and passed to setKeyInfo along with
                                // the string, instead of being skipped.
                                byte flag = reader.readByte();
                                int keysaltLen = reader.readUnsignedByte();
                                for (int i = 0; i < (keysaltLen - 5) / 2; i++)
                                    keysalt.append(reader.readChar());
                                header.setKeyInfo(keysalt.toString(), flag);
                                break;
                            case 6:
                                StringBuffer publish = new StringBuffer();
                                reader.skipBytes(1);
                                int publishLen = reader.readUnsignedByte();
                                for (int i = 0; i < (publishLen - 5) / 2; i++) {
                                    publish.append(reader.readChar());
                                }
                                header.setPublisher(publish.toString());
                                break;
                            case 7:
                                StringBuffer version = new StringBuffer();
                                reader.skipBytes(1);
                                int versionLen = reader.readUnsignedByte();
                                for (int i = 0; i < (versionLen - 5) / 2; i++) {
                                    version.append(reader.readChar());
                                }
                                header.setVersion(version.toString());
                                break;
                            case 10:
                                StringBuffer bookIdDigest = new StringBuffer();
                                reader.skipBytes(1);
                                int idLen = reader.readUnsignedByte();
                                for (int i = 0; i < (idLen - 5) / 2; i++) {
                                    bookIdDigest.append(reader.readChar());
                                }
                                drmInfo.setBookIdDigest(bookIdDigest.toString());
                                break;
                            case 13:
                                StringBuffer algorithm = new StringBuffer();
                                // Two length-prefixed strings follow back to back, with no skipped
                                // byte before either length.
                                int alLen = reader.readUnsignedByte();
                                for (int i = 0; i < (alLen - 5) / 2; i++) {
                                    algorithm.append(reader.readChar());
                                }
                                drmInfo.setAlgorithm(algorithm.toString());
                                StringBuffer keyKe = new StringBuffer();
                                int keyKeLen = reader.readUnsignedByte();
                                for (int i = 0; i < (keyKeLen - 5) / 2; i++) {
                                    keyKe.append(reader.readChar());
                                }
                                drmInfo.setKeyKe(keyKe.toString());
                                break;
                            case 14:
                                StringBuffer keyKeu = new StringBuffer();
                                reader.skipBytes(1);
                                int keyKeuLen = reader.readUnsignedByte();
                                for (int i = 0; i < (keyKeuLen - 5) / 2; i++) {
                                    keyKeu.append(reader.readChar());
                                }
                                drmInfo.setKeyKeu(keyKeu.toString());
                                break;
                            case 223:
                                StringBuffer drmVersion = new StringBuffer();
                                int dvLen = reader.readUnsignedByte();
                                for (int i = 0; i < (dvLen - 5) / 2; i++) {
                                    drmVersion.append(reader.readChar());
                                }
                                drmInfo.setVersion(drmVersion.toString());
                                // A four-byte int is read and dropped, then two bytes are read and
                                // stored as the flags.
                                reader.readInt();
                                drmInfo.setFlags(reader.readUnsignedShort());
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
                                // Types 9, 15, 16 and 18, which QuickViewReader reads, are not
                                // handled here and stop parsing.
                                isWorking = false;
                        }
                        break;
                    default:
                        isWorking = false;
                }
                try {
                    // Any exception here, normally end of stream between records, ends the loop
                    // normally and info is returned.
                    opcode = reader.readUnsignedByte();
                } catch (Exception e) {
                    isWorking = false;
                }
            }
        } catch (Exception e) {
            // A failure inside a record, such as end of stream partway through a string, reaches
            // the caller with this single message.
            throw new FileOperationException("SUEStreamReader--operate--Exception Error!");
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the buffered wrapper and the caller's stream.
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
        // Fields whose records were never seen keep whatever defaults their objects were built
        // with.
        return info;
    }
}
