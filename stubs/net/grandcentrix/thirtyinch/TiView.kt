// Stand-in for ThirtyInch (net.grandcentrix.thirtyinch), an MVP library no registry serves,
// written from this project's callers: presenters that outlive configuration changes, views that
// attach and detach, and actions delivered once a view is attached.
package net.grandcentrix.thirtyinch

/** Marker of a view a TiPresenter drives. */
interface TiView
