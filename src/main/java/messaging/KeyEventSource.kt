package messaging

/**
 * The messenger that key event channels are opened on; the caller hands it in.
 */
interface KeyEventSource
