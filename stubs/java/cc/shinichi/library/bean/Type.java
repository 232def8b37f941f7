// Stand-in for cc.shinichi.library.bean.Type (BigImageViewPager): the kind of a preview item.
package cc.shinichi.library.bean;

public enum Type {
    IMAGE
}
