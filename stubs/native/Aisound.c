/* Stand-in for the device library "Aisound" (NativeTTS, the direct player's Chinese engine): see tts_standin.h. */
#include "tts_standin.h"

TTS_STANDIN(com_wellelor_tts_NativeTTS)
