// Stand-in for me.shouheng.compress.strategy.Strategies: hands out the compression strategy.
package me.shouheng.compress.strategy;

public class Strategies {

    public static Compressor compressor() {
        return new Compressor();
    }
}
