/*
 * Gives AddonWidget a second name; both names denote one type.
 */
package com.qualaro.model

typealias BannerWidgetConfig = AddonWidget
