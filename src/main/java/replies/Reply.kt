package replies

/**
 * The handle a message's answer goes back through; the channel hands it in.
 */
interface Reply
