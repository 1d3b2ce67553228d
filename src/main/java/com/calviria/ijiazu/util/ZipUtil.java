/*
 * Gzip helpers that carry compressed bytes inside a Java String. Compression maps each output byte
 * to one char through ISO-8859-1, and decompression maps the chars back the same way. The two
 * round-trip only if the compressed text is not re-encoded in between. The plain text itself is
 * encoded and decoded with the platform default charset.
 */
package com.calviria.ijiazu.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {
    
    /**
     * 压缩字符串
     * @param uncompressString 需要压缩的字符串
     * @return 返回压缩后的字符串
     */
    public static String gzipCompress(String uncompressString) {  
        // Null or empty input is returned unchanged, with nothing compressed.
        String compressedStr = uncompressString; 
        try{
            if (uncompressString != null  
                        && uncompressString.length() != 0) { 
                ByteArrayOutputStream out = new ByteArrayOutputStream();  
                // 使用默认缓冲区大小创建新的输出流  
                GZIPOutputStream gzip = new GZIPOutputStream(out); 
                // 将 b.length 个字节写入此输出流  
                gzip.write(uncompressString.getBytes());
                // close() writes the gzip trailer, so the buffer is only complete after it;
                // reading out before this would give truncated data.
                gzip.close();
                // 使用指定的 charsetName，通过解码字节将缓冲区内容转换为字符串  
                compressedStr = out.toString("ISO-8859-1");
            }
            return compressedStr;  
        } catch (Throwable thrown) {
            // A checked IOException from the streams is rethrown unchanged through sneakyThrow,
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }  
    
    /**
     * 解压缩数据
     * @param compressStr 数据
     * @return 解压缩后的字符串
     * @throws IOException
     */
    public static String gzipDecompress(String compressStr) throws IOException {  
        String decompressed = compressStr;  
        // Null or empty input comes back as is; input that is not gzip data makes GZIPInputStream
        // throw IOException.
        if (compressStr==null||compressStr.length()==0) {  
            return compressStr;  
        }  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        ByteArrayInputStream in = new ByteArrayInputStream(  
                compressStr.getBytes("ISO-8859-1"));  
        GZIPInputStream ginzip = new GZIPInputStream(in);  
        // Reads in chunks of up to 256 bytes until read returns -1; a chunk can be shorter, so
        // only the count read is written.
        byte[] buffer = new byte[256];  
        int offset = -1;  
        while ((offset = ginzip.read(buffer)) != -1) {  
            out.write(buffer, 0, offset);  
        }  
        // Uses the platform default charset, matching getBytes() in gzipCompress.
        decompressed = out.toString();  
        return decompressed;  
    }    

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
