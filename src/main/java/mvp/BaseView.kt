package mvp

import net.grandcentrix.thirtyinch.TiView

/** The base of the screens' view contracts. */
interface BaseView : TiView
