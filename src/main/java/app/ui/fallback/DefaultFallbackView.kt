/*
 * Subclass of RecoverView that passes null and false to its constructor and adds no members of its
 * own.
 */
package app.ui.fallback

import app.ui.recovery.RecoverView

class DefaultFallbackView protected constructor() : RecoverView(null, false) {
}
