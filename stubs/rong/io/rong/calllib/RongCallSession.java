// Stand-in for RongCloud CallLib's RongCallSession (not served by any registry here): a call; none is ever made here.
package io.rong.calllib;

public class RongCallSession {
}
