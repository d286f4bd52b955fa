#!/usr/bin/env bash
# Starts the game, its promo address pointed at this machine.
set -e
cd "$(dirname "$0")"
port=${PROMO_PORT:-8035}
mvn -q compile exec:java -DcrossPromo.url="http://127.0.0.1:$port/crossPromo/"
