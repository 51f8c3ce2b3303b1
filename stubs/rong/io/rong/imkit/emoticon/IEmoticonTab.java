// Stand-in for RongCloud IMKit's IEmoticonTab (not served by any registry here): an emoticon page; this input bar shows none.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
