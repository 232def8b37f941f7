// Stand-in for me.shouheng.compress.naming.CacheNameFactory: names the compressed file.
package me.shouheng.compress.naming;

public interface CacheNameFactory {
    String getFileName();
}
