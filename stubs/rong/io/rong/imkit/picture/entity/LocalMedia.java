// Stand-in for RongCloud IMKit's picture-picker LocalMedia (not served by any registry here): a picked local file.
package io.rong.imkit.picture.entity;

public class LocalMedia {
}
