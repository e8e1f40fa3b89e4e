package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Base class for fetching topics through the platform [TopicsManager].
 */
abstract class TopicsFetcher(
    val topicsManager: TopicsManager
) {
    open fun buildRequest(f: TopicsRequest): GetTopicsRequest {
        return TopicsRequestConverter.toPlatformRequest(f)
    }

    open fun toTopicsResult(response: GetTopicsResponse): TopicsResult {
        val topics = response.topics.map {
            TopicItem(it.topicId, it.taxonomyVersion, it.modelVersion)
        }
        // The second list is always empty from this conversion.
        return TopicsResult(topics, emptyList())
    }

    /**
     * Requests the topics from the platform and converts the response.
     *
     * @param wf the request
     * @return [TopicsResult] holding the returned topics
     */
    open suspend fun getTopics(wf: TopicsRequest): TopicsResult {
        val request = buildRequest(wf)
        // The caller suspends until the receiver resumes it with the response or an error.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(
                request,
                Executor { it.run() },
                ContinuationOutcomeReceiver(continuation)
            )
        }
        return toTopicsResult(response)
    }
}
