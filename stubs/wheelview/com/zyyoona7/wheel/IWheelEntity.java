// Stand-in for WheelView (com.zyyoona7.wheel; no registry here serves it): an item that supplies its own wheel text.
package com.zyyoona7.wheel;

public interface IWheelEntity {
    String getWheelText();
}
